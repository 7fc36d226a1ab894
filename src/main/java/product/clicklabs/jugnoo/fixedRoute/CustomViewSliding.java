/*
 * Builds a sliding ride-details panel by inflating one layout into this RelativeLayout, finding
 * its header, stop list, seat list, fare and time views, and giving each text view the regular app
 * typeface. The two XML constructors run init, which wires the views and then calls loadRoutes to
 * fill the horizontal seat list through an ImageMoveStatusAdapter. The stored Context is reused
 * for fonts, layout managers and the adapter. The close button casts that Context to HomeActivity
 * to toggle that screen's map lock.
 */
package product.clicklabs.jugnoo.fixedRoute;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fixedRoute.adapter.ImageMoveStatusAdapter;
import product.clicklabs.jugnoo.fixedRoute.model.StopDetails;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.retrofit.model.ImageRoute;
import product.clicklabs.jugnoo.utils.Fonts;

public class CustomViewSliding extends RelativeLayout {
    RelativeLayout routeLayout;
    private boolean loaded = false;
    private Context context;

    private View rootView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView valueText;
    private TextView labelText;
    private TextView priceText;
    private RelativeLayout headerLayout;
    private ImageView backButton;
    private RelativeLayout footerLayout;
    private RecyclerView stopsList;
    private List<ImageRoute> routes;
    private ImageMoveStatusAdapter adapter;
    private TextView statusText;
    private RecyclerView seatsList;
    private TextView seatsCountText;
    private TextView dateText;
    private TextView timeText;
    private TextView bookingCountText;
    private View separatorView;

    /**
     * Built from code with only a Context, the view does not call init, so nothing is inflated and
     * every child-view field stays null until init is called by hand.
     */
    public CustomViewSliding(Context context) {
        super(context);
        this.context = context;
    }

    public CustomViewSliding(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public CustomViewSliding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * init must run before loadRoutes touches the views, because every lookup below depends on the
     * layout inflated by the first line; attrs is accepted but never read.
     */
    public void init(AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout's children directly here, which
        // is why findViewById on this view can resolve them.
        rootView = inflate(getContext(), R.layout.layout_custom_view_sliding_details, this);
        headerLayout = findViewById(R.id.header_text_layout);
        footerLayout = findViewById(R.id.footer_layout);
        titleText = findViewById(R.id.txt_status);
        titleText.setTypeface(Fonts.getRegularTypeface(context));
        stopsList = findViewById(R.id.list_stops);
        subtitleText = findViewById(R.id.txt_stop_status);
        subtitleText.setTypeface(Fonts.getRegularTypeface(context));
        valueText = findViewById(R.id.txt_time);
        valueText.setTypeface(Fonts.getRegularTypeface(context));
        labelText = findViewById(R.id.txt_time_status);
        labelText.setTypeface(Fonts.getRegularTypeface(context));
        priceText = findViewById(R.id.txt_fare);
        priceText.setTypeface(Fonts.getRegularTypeface(context));
        // The stop list scrolls vertically with default add and remove animations. The seat list
        // is horizontal and has nested scrolling turned off so it does not compete with an
        // enclosing scroll container.
        stopsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        stopsList.setItemAnimator(new DefaultItemAnimator());
        seatsList = findViewById(R.id.list_seats);
        seatsList.setNestedScrollingEnabled(false);
        seatsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        statusText = findViewById(R.id.txt_seat_status);
        statusText.setTypeface(Fonts.getRegularTypeface(context));
        seatsCountText = findViewById(R.id.txt_booked_seats);
        seatsCountText.setTypeface(Fonts.getRegularTypeface(context));
        dateText = findViewById(R.id.txt_date);
        dateText.setTypeface(Fonts.getRegularTypeface(context));
        timeText = findViewById(R.id.txt_time_taken);
        timeText.setTypeface(Fonts.getRegularTypeface(context));
        bookingCountText = findViewById(R.id.booking_count_text);
        bookingCountText.setTypeface(Fonts.getRegularTypeface(context), Typeface.BOLD);
        backButton = findViewById(R.id.crossImg);
        separatorView = findViewById(R.id.separator_view);
        routeLayout = findViewById(R.id.route_layout);
        routeLayout.setVisibility(VISIBLE);
        priceText.setVisibility(VISIBLE);
        // The click works only when the view is hosted in HomeActivity; any other host makes the
        // cast throw ClassCastException when the button is tapped.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) context).toggleMapLock();
            }
        });
        loadRoutes();
    }

    public void setData(ArrayList<StopDetails> stopDetails) {

    }

    // Fills the horizontal list with a fixed sequence of seat statuses.
    public void loadRoutes() {
        // Each call builds a new list and a new adapter, so repeated calls replace the seat list's
        // contents instead of appending. The statuses are added in the order 1, 2, 4, 3, 1, giving
        // five items.
        routes = new ArrayList<>();
        ImageRoute route1 = new ImageRoute();
        route1.setStatus(1);
        routes.add(route1);
        ImageRoute route2 = new ImageRoute();
        route2.setStatus(2);
        routes.add(route2);
        ImageRoute route3 = new ImageRoute();
        route3.setStatus(4);
        routes.add(route3);
        ImageRoute route4 = new ImageRoute();
        route4.setStatus(3);
        routes.add(route4);
        ImageRoute route5 = new ImageRoute();
        route5.setStatus(1);
        routes.add(route5);

        adapter = new ImageMoveStatusAdapter(context, routes);

        // Setting the adapter relies on seatsList already having its horizontal
        // LinearLayoutManager from init, because a RecyclerView without a layout manager lays out
        // no items.
        seatsList.setAdapter(adapter);
    }
}
