/*
 * Uploads an image for one document. newInstance stores the document as JSON, and onViewCreated
 * parses it back and wires the upload button to a system image picker. onActivityResult passes the
 * picked uri to upload. upload copies the content into a cache file named from displayName, posts
 * it as multipart, then gives the host the returned documents and goes back. Any exception during
 * copying or sending is printed and the screen stays open.
 */
package product.clicklabs.jugnoo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.retrofit.model.DocumentData;
import product.clicklabs.jugnoo.retrofit.model.FetchDocumentResponse;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/** Uploads an image for one document; the host hears the documents as they stand after it. */
public class DocumentUploadFragment extends Fragment {

    /**
     * Request code tying the picker launch to its result in onActivityResult.
     */
    private static final int PICK_IMAGE = 1201;

    private InteractionListener listener;
    private DocumentData document;

    public static DocumentUploadFragment newInstance(DocumentData document, int index) {
        DocumentUploadFragment fragment = new DocumentUploadFragment();
        Bundle bundle = new Bundle();
        // Stored as a JSON string and parsed back with Gson in onViewCreated.
        bundle.putString("document", new Gson().toJson(document));
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DocumentUploadFragment() {
        // Passing the layout here lets Fragment inflate the view, so no onCreateView override is
        // needed.
        super(R.layout.fragment_document_upload);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Plain cast: a host that does not implement InteractionListener makes attach throw
        // ClassCastException.
        listener = (InteractionListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parsed anew on every view creation; upload reads this field for the document name.
        document = new Gson().fromJson(requireArguments().getString("document"), DocumentData.class);
        ((TextView) view.findViewById(R.id.tvDocumentName)).setText(document.getName());
        view.findViewById(R.id.btnUpload).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a uri is uploaded; a cancel does nothing.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData());
        }
    }

    private void upload(Uri uri) {
        try {
            // getName keeps only the last path part of the display name, so the file stays
            // directly in the cache dir. A second pick with the same name overwrites it.
            File file = new File(requireContext().getCacheDir(), new File(displayName(uri)).getName());
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Two parts: the document's name as text and the copied file as an image.
            MultipartTypedOutput output = new MultipartTypedOutput();
            output.addPart("document_name", new TypedString(document.getName()));
            output.addPart("image", new TypedFile("image/*", file));
            new ApiCommon<FetchDocumentResponse>(requireActivity()).showLoader(true).postMultipart(output, ApiName.UPLOAD_DOCUMENT,
                    new APICommonCallback<FetchDocumentResponse>() {
                        @Override
                        public void onSuccess(FetchDocumentResponse response, String message, int flag) {
                            // The host gets the server's updated list before this screen is closed
                            // by a back press.
                            listener.onDocumentsUpdated(response.getDocuments());
                            requireActivity().onBackPressed();
                        }

                        @Override
                        public boolean onError(FetchDocumentResponse response, String message, int flag) {
                            return false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no display-name column, which
                // ends in upload's catch.
                return cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
            }
        }
        // Used when the query returns no cursor or no rows.
        return "document.jpg";
    }

    public interface InteractionListener {
        void onDocumentsUpdated(ArrayList<DocumentData> documentDatas);
    }
}
