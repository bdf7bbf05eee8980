/*
 * Builds a form for raising a new BBPS transaction complaint, or for reopening one when a
 * ComplaintID argument is passed. onCreateView registers a connectivity receiver, and each time
 * the device is connected it requests the biller categories. Choosing a category requests that
 * category's biller names. The spinner listeners store the chosen type, reason, participation and
 * biller id in fields that doSubmit later reads. All four server calls report back to one
 * responseListener, which sorts replies by status prefix and call name, and dialogListener pops
 * the screen after an ERROR or SUCCESS dialog is closed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mbanking.tgmcb.tgmcb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbpsRaiseComplaintFragment extends Fragment implements View.OnClickListener {

	RelativeLayout back, home;
	ImageView bbpsLogoView;
	RelativeLayout retrieveComplaintsLayout;
	Spinner typeSpinner, participationType, reason;
	private Spinner billerCategorySpinner, billerNameSpinner;
	private EditText desc, mobileNoByBbpsEdit, mobileNoEdit, bbpsIdEdit;
	private CoordinatorLayout coordinatorLayout;
	Button submitBtn;
	TextView headerTitle;
	private RelativeLayout participationTypeLayout, billerServicesLayout, bbpsRefLayout, bbpsIdLayout;
	ArrayAdapter<String> adapter;
	/**
	 * typeValue, reasonValue and billeridValue are set only by the spinner listeners and read in
	 * doSubmit. userId and sessionId are decrypted once in onCreateView and sent with every
	 * request.
	 */
	private String userId, sessionId, typeValue, reasonValue, billeridValue, themeColor;
	/**
	 * Empty for a new complaint and set from the arguments when reopening. doSubmit and the type
	 * listener both branch on isEmpty(), so it must not be null.
	 */
	String complaintId;
	String billerValue;
	private Context context;
	CryptoHelper crypt;
	private AppUtils uiUtils;
	RelativeLayout mobileNoLayout;
	/**
	 * Runs on every connectivity broadcast, so each reconnect dismisses the open alert and sends a
	 * fresh category request. The INTERNET alert uses the fragment's stored context, not the
	 * receiver's parameter.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isConnected;
			final ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			isConnected = activeNetwork != null && activeNetwork.isConnected();

			if (isConnected) {
				AlertHelper.hideAlert();
				getBillerHead();
			} else {
				AlertHelper.showAlert(dialogListener, uiUtils, themeColor, BbpsRaiseComplaintFragment.this.context,
						getString(R.string.netconnect), "INTERNET");
			}
		}
	};
	private NetworkChecker networkChecker;
	private TextView startDateTxt, endDateTxt;
	RadioGroup radioGroup;
	private RadioButton byBbpsIdButton, usingDateButton;
	private RelativeLayout searchModeLayout;
	private RelativeLayout usingDateLayout;
	private FragmentHelper fragmentHelper;

	@Override
	public void onAttach(final Context context1) {
		// Stored before anything else runs, because the receiver, the adapters, the alerts and the
		// requests all use this field rather than calling getContext().
		context = context1;
		super.onAttach(context1);
	}

	/**
	 * Only dismissing an ERROR or SUCCESS dialog leaves the screen by popping the back stack;
	 * ALERT and INTERNET dialogs keep the user on the form.
	 */
	private final DialogListener dialogListener = new DialogListener() {

		@Override
		public void onDialogResult(final String apicall) {
			if (apicall.equalsIgnoreCase("ERROR") || apicall.equalsIgnoreCase("SUCCESS")) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
	};

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.img_home:
			// Home closes the whole host activity, while back only pops this fragment.
			getActivity().finish();
			break;
		case R.id.img_back:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.rlay_reterivecomplaints:
			retrieveComplaints();
			break;
		case R.id.btn_raise_complaints:
			doSubmit();
			break;


		default:
			break;
		}
	}

	/**
	 * Stays empty until the participation spinner reports a selection, and it is sent only with a
	 * new complaint.
	 */
	private String participationTypeValue = "";

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,

							 final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.frag_billdesk_raisecomplaints, container, false);
		uiUtils = new AppUtils();
		fragmentHelper = new FragmentHelper();


		networkChecker = new NetworkChecker();
		final BankLogoHelper logo = new BankLogoHelper();

		final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// CONNECTIVITY_ACTION is sticky, so registering delivers the current state at once, and
		// the receiver then starts the first category load. This must stay paired with the
		// unregister in onDestroyView.
		context.registerReceiver(receiver, filter);

		// Prefs must be initialised before the theme color and the stored credentials are read
		// below.
		PrefsManager.init(context);
		themeColor = PrefsManager.getThemeColor(context);

		crypt = new CryptoHelper();
		try {
			// Both ids are decrypted with the same key, which is built from the stored app key and
			// the encoded secret key.
			userId = crypt.decrypt(PrefsManager.getUserId(context), CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context))));
			sessionId = crypt.decrypt(PrefsManager.getEncryptedSessionId(context), CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context))));
		} catch (final Exception e) {
		}

		final RelativeLayout headerLayout = view.findViewById(R.id.rlay_header);
		headerTitle = view.findViewById(R.id.text_header);
		back = view.findViewById(R.id.img_back);
		typeSpinner = view.findViewById(R.id.spin_complainttype);
		billerCategorySpinner = view.findViewById(R.id.spin_billercategory);
		billerNameSpinner = view.findViewById(R.id.spin_billername);
		participationType = view.findViewById(R.id.spin_participation_type);
		reason = view.findViewById(R.id.spin_complaintreason);
		desc = view.findViewById(R.id.edit_complaintdesc);
		mobileNoByBbpsEdit= view.findViewById(R.id.edit_mobilenobybbps);
		mobileNoEdit=  view.findViewById(R.id.edit_mobileno);
		bbpsIdEdit=  view.findViewById(R.id.edit_bbpsid);
		participationTypeLayout = view.findViewById(R.id.rlay_participationtype);
		headerTitle.setText(getResources().getString(R.string.raise_complaint));
		submitBtn = view.findViewById(R.id.btn_raise_complaints);
		home = view.findViewById(R.id.img_home);
		final ImageView homeImgView = view.findViewById(R.id.img_home_icon);
		final ImageView bbpsImgView = view.findViewById(R.id.bbpsimg_home_icon);
		bbpsLogoView = view.findViewById(R.id.bbpslogo);
		logo.showBharatConnectLogoWithThirdView("TGMCB", bbpsImgView, context, homeImgView, bbpsLogoView);
		coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
		endDateTxt = view.findViewById(R.id.edit_todate);
		bbpsRefLayout = view.findViewById(R.id.rlay_bbps_ref);
		byBbpsIdButton = view.findViewById(R.id.radio_open_new_acc);
		usingDateButton = view.findViewById(R.id.radio_maturity_acc);
		radioGroup = view.findViewById(R.id.radiogroup);
		bbpsIdLayout=  view.findViewById(R.id.bybbpsid);
		searchModeLayout= view.findViewById(R.id.rlay_open_new_acc);
		usingDateLayout =  view.findViewById(R.id.usingDate);

		searchModeLayout.setVisibility(View.VISIBLE);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each option shows one of the two search sections, by BBPS id or by date, and
				// hides the other.
				switch (checkedId) {
					case R.id.radio_open_new_acc:
							bbpsIdLayout.setVisibility(View.VISIBLE);
							usingDateLayout.setVisibility(View.GONE);

						break;
					case R.id.radio_maturity_acc:
						bbpsIdLayout.setVisibility(View.GONE);
						usingDateLayout.setVisibility(View.VISIBLE);
						// Each time the date option is picked, a new MaturityAccountFragment
						// is built, tagged with the "BillDesk_Raised_Complaint" origin.
						Fragment fragment = new MaturityAccountFragment();
						Bundle args = new Bundle();
						args.putString("ComeFrom", "BillDesk_Raised_Complaint");
						fragment.setArguments(args);
						fragmentHelper.prepareFragment(context, fragment);
						// The child fragment manager places the fragment in this fragment's own
						// usingDate container, and addToBackStack adds one child back-stack entry
						// for each time the option is picked.
						getChildFragmentManager().beginTransaction().replace(R.id.usingDate, fragment).addToBackStack(null).commit();
						break;
				}
			}
		});

		billerServicesLayout = view.findViewById(R.id.raly_billerservices);
		mobileNoLayout = view.findViewById(R.id.rlay_mnumber);
		startDateTxt = view.findViewById(R.id.edit_startdate);
		retrieveComplaintsLayout = view.findViewById(R.id.rlay_reterivecomplaints);
		uiUtils.setButtonColor(submitBtn, themeColor);
		uiUtils.setStatusBarColor(context, themeColor);
		// Color.parseColor throws IllegalArgumentException if the stored theme color is not a
		// valid color string.
		headerLayout.setBackgroundColor(Color.parseColor(themeColor));

		back.setOnClickListener(this);
		retrieveComplaintsLayout.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		home.setOnClickListener(this);

		// Six fixed reasons. The type listener reuses this same list each time it rebuilds the
		// reason adapter.
		final List<String> reasonlist = new ArrayList<String>();
		reasonlist.add("Transaction Successful, account not updated");
		reasonlist.add("Amount deducted, biller account credited but transaction ID not received");
		reasonlist.add("Amount deducted, biller account not credited & transaction ID not received");
		reasonlist.add("Amount deducted multiple times");
		reasonlist.add("Double payment updated");
		reasonlist.add("Erroneously paid in wrong account");
		final ArrayAdapter<String> reasonadapter = new ArrayAdapter<String>(context,
				R.layout.layout_spinner, R.id.txt, reasonlist);
		reason.setAdapter(reasonadapter);

		final ArrayList<String> type = new ArrayList<String>();
		// Transaction is the only complaint type in the list.
		type.add("Transaction");

		final ArrayAdapter<String> typeadapter = new ArrayAdapter<String>(context,
				R.layout.layout_spinner, R.id.txt, type);
		typeSpinner.setAdapter(typeadapter);

		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> spinner, final View textv, final int position, final long id) {

				typeValue = spinner.getItemAtPosition(position).toString();
				// Transaction complaints hide participation and biller services, show the
				// reference section (not on the reopen path), and reset the reason list.
				if (typeValue.equalsIgnoreCase("Transaction")) {

					participationTypeLayout.setVisibility(View.GONE);
					billerServicesLayout.setVisibility(View.GONE);
					// This reads complaintId, which is assigned only at the end of onCreateView,
					// so the listener must not fire before that assignment.
					bbpsRefLayout.setVisibility(complaintId.isEmpty() ? View.VISIBLE : View.GONE);
					final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
							R.layout.layout_spinner, R.id.txt, reasonlist);
					reason.setAdapter(adapter);
				} else {
					participationTypeLayout.setVisibility(View.VISIBLE);
					bbpsRefLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});

		final ArrayList<String> participationlist = new ArrayList<String>();
		participationlist.add("AGENT");
		participationlist.add("BILLER");

		final ArrayAdapter<String> participationadapter = new ArrayAdapter<String>(context,
				R.layout.layout_spinner, R.id.txt, participationlist);
		participationType.setAdapter(participationadapter);

		participationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> spinner, final View textv, final int position, final long id) {
				participationTypeValue = spinner.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});
		reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> spinner, final View textv, final int position, final long id) {

				reasonValue = spinner.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});

		billerCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> spinner, final View textv, final int position, final long id) {

				// Underscores become spaces before the category is sent, so "A_B" is requested as
				// "A B". Every category selection starts a new biller-name request, which shows
				// the loader.
				billerValue = spinner.getItemAtPosition(position).toString().replace("_", " ");
				getBillerName(billerValue);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});

		billerNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> spinner, final View textv, final int position, final long id) {

				// Items are shown as "<billerid>-<biller_name>"
				final String selectedBiller = spinner.getItemAtPosition(position).toString();
				// A shown item such as "B01-Name" gives billeridValue "B01". An id that itself
				// contains a hyphen keeps only the part before its first hyphen.
				final String[] splits = selectedBiller.split("-");
				billeridValue = splits[0];
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});

		// Any argument bundle switches the screen into reopen mode: the reference and mobile
		// sections are hidden, and doSubmit sends complaintId to the reopen call.
		final Bundle bundle = getArguments();
		if (bundle != null) {
			complaintId = bundle.getString("ComplaintID");
			bbpsRefLayout.setVisibility(View.GONE);
			mobileNoLayout.setVisibility(View.GONE);
		} else {
			complaintId = "";
		}
		return view;
	}

	private void getBillerHead() {
		// The loader shown here is hidden by responseListener on both success and error.
		AlertHelper.showLoader(context);
		final ComplaintRequest request = new ComplaintRequest();
		request.setSessionId(sessionId);
		request.setUserId(userId);
		// Only the session id and user id are sent. The call name passed here is what routes the
		// reply to the category branch of responseListener.
		final ComplaintRequestTask task = new ComplaintRequestTask(context, responseListener, "https://mbank.example/api/retrieveAllBillerCategory_MOB", "retrieveAllBillerCategory_MOB", request);
		task.execute();
	}

	private void getBillerName(final String billerCategory) {
		AlertHelper.showLoader(context);
		final ComplaintRequest request = new ComplaintRequest();
		request.setSessionId(sessionId);
		request.setUserId(userId);
		// The category is the text from the category spinner, with its underscores already turned
		// into spaces.
		request.setBillerCategory(billerCategory);

		final ComplaintRequestTask task = new ComplaintRequestTask(context, responseListener,
				"https://mbank.example/api/retrieveAllBillerNameByCategory_MOB", "retrieveAllBillerNameByCategory_MOB", request);
		task.execute();
	}

	/**
	 * Serves all four calls. The status-prefix checks run first; after that the apicall name picks
	 * the JSON parser, and any other call (raise or reopen) falls through to the last branch.
	 */
	private final ApiResponseListener responseListener = new ApiResponseListener() {
		@Override
		public void onError(final String message) {
			AlertHelper.hideLoader();
			AlertHelper.showAlert(dialogListener, uiUtils, themeColor, context, message, "ERROR");
		}

		@Override
		public void onResponse(String response, final String apicall) {

			AlertHelper.hideLoader();
			// The ALERT message is the text after the first space, with colons removed, e.g.
			// "ALERT : Try later" becomes " Try later"; a reply with no space is shown whole.
			final String[] responseStatus = response.split(" ", 2);
			// Status replies start with a short prefix such as ERROR or ALERT; a JSON reply has none
			String substring = response.startsWith("{") ? "" : response;
			if (substring.length() > 0) {
				// A reply of exactly five characters is checked whole; otherwise only its first
				// seven (or all of a shorter one) are checked, e.g. "ERROR: bad session" gives
				// "ERROR: ".
				if (response.length() == 5) {
					substring = response.substring(0, 5);
				} else {
					substring = response.substring(0, Math.min(7, response.length()));
				}
			}
			// Error is checked before alert, so a prefix holding both words is shown as ERROR,
			// with the full reply text.
			if (substring.toLowerCase().contains("error")) {
				AlertHelper.showAlert(dialogListener, uiUtils, themeColor, context, response, "ERROR");
			} else if (substring.toLowerCase().contains("alert")) {
				AlertHelper.showAlert(dialogListener, uiUtils, themeColor, context,
						responseStatus[responseStatus.length - 1].replace(":", ""), "ALERT");
			} else if (apicall.equalsIgnoreCase("retrieveAllBillerCategory_MOB")) {
				try {
					final ArrayList<String> billerCategories = new ArrayList<String>();
					final JSONObject json = new JSONObject(response);
					final JSONArray jsonArray = json.getJSONArray("billerCategoryList");
					for (int i = 0; i < jsonArray.length(); i++) {
						billerCategories.add(jsonArray.get(i).toString());
					}

					// The category list is saved to prefs as JSON as well as being shown.
					String categoryJson = new JsonSerializer().toJson(billerCategories);
					PrefsManager.saveBillerCategories(context,categoryJson);
					// The adapter field is reused for both the category spinner and the biller
					// spinner. The new adapter's selection reaches the category listener, which
					// then loads that category's biller names.
					adapter = new ArrayAdapter<>(context, R.layout.layout_spinner, R.id.txt, billerCategories);
					billerCategorySpinner.setAdapter(adapter);
				} catch (final JSONException e2) {
					AlertHelper.showAlert(dialogListener, uiUtils, themeColor, context, response, "ALERT");
				}

			} else if (apicall.equalsIgnoreCase("retrieveAllBillerNameByCategory_MOB")) {
				final ArrayList<String> billers = new ArrayList<String>();
				try {
					final JSONObject json = new JSONObject(response);
					final JSONArray jsonArray = json.getJSONArray("billerDetailsDTOList");
					for (int i = 0; i < jsonArray.length(); i++) {
						final JSONObject jsonobject = jsonArray.getJSONObject(i);
						// optString returns "" for a missing key, so an entry can read "-name" and
						// give an empty biller id.
						final String billeridRaw = jsonobject.optString("billerid");
						final String billerName = jsonobject.optString("biller_name");
						billers.add(billeridRaw + "-" + billerName);
					}

					adapter = new ArrayAdapter<>(context, R.layout.layout_spinner, R.id.txt,
							billers);
					billerNameSpinner.setAdapter(adapter);
				} catch (final JSONException e2) {
					AlertHelper.showAlert(dialogListener, uiUtils, themeColor, context, response, "ALERT");
				}
			} else {

				// Reached for replies to the raise call and the reopen call.
				try {
					final JSONObject object = new JSONObject(response);
					// A reply carrying error_type shows its message as ALERT. Otherwise the
					// complaint id is shown as SUCCESS, whose dismissal runs the SUCCESS branch of
					// dialogListener.
					if (object.has("error_type")) {
						AlertHelper.showAlert(dialogListener, uiUtils, themeColor, context, object.getString("message"), "ALERT");
					} else {
						final String complaintid = object.getString("complaintid");
						AlertHelper.showAlert(dialogListener, uiUtils, themeColor, context, "Complaint Id : "+complaintid, "SUCCESS");
					}
				} catch (final JSONException e) {
					AlertHelper.showAlert(dialogListener, uiUtils, themeColor, context, response, "ALERT");
				}
			}
		}
	};

	@Override
	public void onDestroy() {

		// Hiding the loader and any alert keeps them from outliving this fragment.
		AlertHelper.hideLoader();
		AlertHelper.hideAlert();
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	/**
	 * Validates the form, then sends either a new complaint or a reopen request; the reply reaches
	 * responseListener.
	 */
	private void doSubmit() {
		// Submission proceeds only when getStatus returns 0; any other value shows the
		// internet alert.
		if (networkChecker.getStatus(context) == 0) {
			if (complaintId.isEmpty()) {
				// The mobile check runs only for new complaints.
				if (!ValidationUtils.validateMobile(mobileNoByBbpsEdit, context, coordinatorLayout, "Mobile Number")) {
					return;
				}
			}

			// The description is required on both paths.
			if (!ValidationUtils.validateRequired(desc, context, coordinatorLayout)) {
				return;
			}

			uiUtils.hideKeyboard(context);
			// The mobile number and BBPS id are read on both paths but are sent only for a new
			// complaint.
			final String mobileno =mobileNoByBbpsEdit.getText().toString();
			final String description =desc.getText().toString();
			final String bbpsIdVal = bbpsIdEdit.getText().toString();
			AlertHelper.showLoader(context);
			final ComplaintRequest request = new ComplaintRequest();
			request.setSessionId(sessionId);
			request.setUserId(userId);
			// The session id is sent twice, once as the session id and once as the request session
			// id.
			request.setRequestSessionId(sessionId);
			// The biller id and reason come from the spinner listeners, so they hold whatever was
			// last selected.
			request.setBillerId(billeridValue);
			request.setComplaintReason(reasonValue);
			request.setComplaintDesc(description);

			if (complaintId.isEmpty()) {
				request.setComplaintType(typeValue);
				request.setParticipationType(participationTypeValue);
				request.setMobileNo(mobileno);
				request.setBbpsId(bbpsIdVal);
				final ComplaintRequestTask task = new ComplaintRequestTask(context, responseListener, "https://mbank.example/api/raisecomplaint_MOB", "raisecomplaint_MOB", request);
				task.execute();
			} else {
				// Besides the shared fields, the reopen call adds only the complaint id.
				request.setComplaintId(complaintId);
				final ComplaintRequestTask task = new ComplaintRequestTask(context, responseListener, "https://mbank.example/api/openRaisecomplaint_MOB", "openRaisecomplaint_MOB", request);
				task.execute();
			}
		} else {
			AlertHelper.showAlert(dialogListener, uiUtils, themeColor, context,
					getResources().getString(R.string.netconnect), "INTERNET");
		}
	}

	/**
	 * Replaces the host's frame1 container with the complaint list and adds the change to the back
	 * stack, so pressing back returns to this form.
	 */
	private void retrieveComplaints() {

		final RetrieveComplaintsFragment fragment = new RetrieveComplaintsFragment();
		final FragmentTransaction fm1 = getFragmentManager().beginTransaction();
		fm1.replace(R.id.frame1, fragment);
		fm1.addToBackStack(null);
		fm1.commit();
	}

}
