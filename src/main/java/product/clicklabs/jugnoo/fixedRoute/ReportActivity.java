/*
 * Lists five fixed support-issue categories in a vertical RecyclerView and opens the support mail
 * screen when any one is tapped. onCreate inflates the layout and fills issueTypes through
 * loadIssueTypes. It then passes the list, with this activity as the click listener, to
 * ReportIssueAdapter, which reports taps back through onIssueClicked.
 */
package product.clicklabs.jugnoo.fixedRoute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fixedRoute.adapter.ReportIssueAdapter;
import product.clicklabs.jugnoo.support.SupportMailActivity;
import product.clicklabs.jugnoo.utils.Fonts;

public class ReportActivity extends BaseAppCompatActivity implements ReportIssueAdapter.ReportIssueClicked {
    private RecyclerView issuesList;
    private List<String> issueTypes;
    private ReportIssueAdapter issueAdapter;
    private TextView titleText;
    /**
     * This is the request code for the support screen, so its result can be told apart in
     * onActivityResult. It is public and static so other classes can compare against it.
     */
    public static int supportRequestCode = 212;
    private ImageView backButton;

    /**
     * The labels are English literals, not string resources. They must be loaded before the
     * adapter is built in onCreate, since the adapter receives this list.
     */
    public void loadIssueTypes() {
        issueTypes = new ArrayList<>();
        issueTypes.add("Driver Related Issue");
        issueTypes.add("Vehicle Issue");
        issueTypes.add("Trip Related Issue");
        issueTypes.add("Price Variation");
        issueTypes.add("Other");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        issuesList = findViewById(R.id.issuesList);
        titleText = findViewById(R.id.report_issues_text);
        titleText.setTypeface(Fonts.getRegularTypeface(this));
        backButton = findViewById(R.id.imgV_back_fixed);
        issuesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        issuesList.setItemAnimator(new DefaultItemAnimator());
        loadIssueTypes();
        issueAdapter = new ReportIssueAdapter(this, issueTypes, this);
        issuesList.setAdapter(issueAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onIssueClicked(int position) {
        Intent intent = new Intent(ReportActivity.this, SupportMailActivity.class);
        startActivityForResult(intent, supportRequestCode);
    }
}
