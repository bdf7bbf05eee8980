/*
 * Base class for the detail screens. onCreateView inflates the shared layout, colours the header,
 * wires back and home, and binds the title, the row container and the OK button. It then hands the
 * arguments to the subclass's showContent. Subclasses supply the header text and fill the screen
 * through addRow or addRows, which append rows to the container in call order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mbanking.tgmcb.tgmcb.R;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * A screen that lists name/value rows under the app header (frag_details): back returns to the
 * previous screen, home closes the activity.
 */
public abstract class DetailsFragment extends Fragment {
    protected Context context;
    protected String themeColor;
    protected final AppUtils appUtils = new AppUtils();
    protected TextView titleText;
    protected LinearLayout rowsLayout;
    protected Button okButton;

    @Override
    public void onAttach(Context context) {
        // Stored for addRow and the subclasses, which use it after attach to inflate rows and show
        // alerts.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_details, container, false);
        // The theme colour is "#RRGGBB" text from PrefsManager; Color.parseColor throws on a
        // malformed value.
        themeColor = PrefsManager.getThemeColor(context);
        view.findViewById(R.id.rlay_header).setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) view.findViewById(R.id.text_header)).setText(getHeader());
        view.findViewById(R.id.img_back).setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        view.findViewById(R.id.img_home).setOnClickListener(v -> getActivity().finish());
        titleText = view.findViewById(R.id.text_title);
        rowsLayout = view.findViewById(R.id.llay_details);
        okButton = view.findViewById(R.id.btn_ok);
        appUtils.setButtonColor(okButton, themeColor);
        // Runs last so that titleText, rowsLayout and okButton are already bound. A screen opened
        // without arguments gets an empty Bundle instead of null.
        showContent(getArguments() != null ? getArguments() : new Bundle());
        return view;
    }

    protected abstract String getHeader();

    /**
     * Fills the title and the rows from the screen's arguments.
     */
    protected abstract void showContent(Bundle args);

    /**
     * One row per entry of the object, in its order.
     */
    protected void addRows(JSONObject object) {
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns numbers, booleans and nested objects into their text form.
            addRow(key, object.optString(key));
        }
    }

    protected View addRow(String name, String value) {
        // Each row is a fresh inflate of the name/value row layout with no parent, then added to
        // rowsLayout. The row is returned so callers can attach a click listener.
        View row = View.inflate(context, R.layout.frag_bdeskviewbiller_param, null);
        ((TextView) row.findViewById(R.id.textparamname)).setText(name);
        ((TextView) row.findViewById(R.id.textparamvalue)).setText(value);
        rowsLayout.addView(row);
        return row;
    }
}
