/*
 * Collects a project name and start and end dates, then posts a new project owned by the signed-in
 * user and shared with company colleagues. onCreate stores the token and seeds the static users
 * list with the current user as owner. It then fetches the company's users; when more than one
 * comes back, the rest (after removing the current user) are marked included and appended as
 * collaborators. isValid runs after each field interaction and makes done clickable when all three
 * fields hold text. Tapping done shows a spinner and sends the create request; a successful status
 * logs an analytics event and opens the main screen.
 */
package com.daldetec.v2.activities.company;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.callbacks.DialogCallback;
import com.daldetec.legacy.views.DialogUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.AddParticipantsActivity;
import com.daldetec.v2.activities.FaqActivity;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.activities.entities.GeneralProject;
import com.daldetec.v2.activities.entities.SendProject;
import com.daldetec.v2.activities.entities.SendUserProject;
import com.daldetec.v2.activities.entities.UserGeneral;
import com.daldetec.v2.activities.teams.TeamService;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.network.services.ProjectService;

import java.io.IOException;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CompanyCreationProjectActivity extends BaseActivity {

	/**
	 * Set by start() and read by onCreate and by the auth interceptor; being static, the values
	 * are shared by every instance of this screen and outlive it.
	 */
	private static String userID, token;
	/**
	 * Static so the network callback can reach it; it is created only when done is tapped with all
	 * fields filled, so the error path checks it for null.
	 */
	public static ProgressDialog progress;

	@BindView(R.id.start_date) TextView startDate;
	@BindView(R.id.layout_start) RelativeLayout start_layout;
	@BindView(R.id.end_date) TextView endDate;
	@BindView(R.id.layout_end) RelativeLayout end_layout;
	@BindView(R.id.name) EditText name;
	@BindView(R.id.fill_name) TextView fillName;
	@BindView(R.id.fill_start_date) TextView fillStartDate;
	@BindView(R.id.fill_end_date) TextView fillEndDate;
	@BindView(R.id.done) Button done;
	@BindView(R.id.logout) TextView logout;

	/**
	 * listUsers holds the fetched company users, minus the current user and sorted by name; it is
	 * handed to AddParticipantsActivity and read by generateString.
	 */
	public static ArrayList<UserGeneral> listUsers, addedUsers;
	/**
	 * Member payload for the create request: index 0 is the owner added in onCreate, followed by
	 * one collaborator entry per fetched colleague; onActivityResult reads its size to pick which
	 * participant row to show.
	 */
	public static List<SendUserProject> users = new ArrayList<>();
	@BindView(R.id.layout_added_collabs) RelativeLayout addedCollabs;
	@BindView(R.id.subtitle) TextView collabNames;
	@BindView(R.id.layout_participants) LinearLayout layoutParticipants;
	/**
	 * Written only by datePickerListener as day/month/year strings with a zero-based month; the
	 * create request uses DateStart and DateEnd instead.
	 */
	private String FinalStartDate, FinalEndDate;
	/**
	 * Selects the field datePickerListener writes: 1 for start, 2 for end; the layout click
	 * handlers set it before opening a picker.
	 */
	private int which_one;

	private List<String> tags;

	public CompanyCreationProjectActivity() {
		super(R.layout.activity_company_creation_project);
	}

	/**
	 * The intent carries no extras, so onCreate gets userID and token from the static fields set
	 * here.
	 */
	public static void start(Context context, String userID, String token) {
  		context.startActivity(initIntent(context));

		CompanyCreationProjectActivity.userID = userID;
		CompanyCreationProjectActivity.token = token;
	}

	protected static Intent initIntent(Context context) {
		 return  new Intent(context, CompanyCreationProjectActivity.class);
	}

	@Override
	protected void extractIntentData(Intent intent) {}

	@Override
	protected void initToolbar() {}

	/**
	 * Set by the library pickers and null until picked; each bounds the other's picker range, and
	 * both feed the create request.
	 */
	private Date DateEnd;
	private Date DateStart;

	/**
	 * Moves a date by whole calendar days in the default time zone, e.g. 31 Jan plus 1 gives 1
	 * Feb; the create request passes 1 for both project dates.
	 */
	public static Date addDays(Date date, int days){
		Calendar cal = Calendar.getInstance();

		cal.setTime(date);
		cal.add(Calendar.DATE, days);

		return cal.getTime();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Persists the token received by start() under this preference key for use outside this
		// screen.
		SharedPrefsHelper.putString(CompanyCreationProjectActivity.this, "CONSTRUCT_API_TOKEN_v3", token);
		// The owner entry is built before the fetch so it stays at index 0 of users, ahead of any
		// collaborators.
		tags = new ArrayList<>();
		tags.add("owner");
		SendUserProject user = new SendUserProject(userID,tags);
		// users is static and is cleared here, so opening this screen twice in one process
		// keeps a single owner entry.
		users.clear();
		users.add(user);

		System.out.println("Project creation: " + userID);

		// Done starts disabled until isValid sees all three fields; request 1 loads the company
		// users that pre-fill the collaborators.
		done.setClickable(false);
		SendNetworkRequest(1);

		start_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hide the keyboard
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(name.getWindowToken(), 0);

				// Validating before the picker opens shows the labels for fields still empty; the
				// picked date's label clears when onDateSet calls isValid again.
				isValid();
				// Only datePickerListener reads which_one; the library picker opened next writes
				// DateStart directly.
				which_one = 1;
				getStartDate();
			}
		});

		end_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hide the keyboard
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(name.getWindowToken(), 0);

				isValid();
				which_one = 2;
				getEndDate();
			}
		});
	}

	/**
	 * Shows a message for each empty field (name, start text, end text) and makes done unclickable
	 * for it; when all three hold text, it hides every label, makes done clickable and applies the
	 * enabled text and background colors, which are set only in that case.
	 */
	public void isValid(){
		if(name.getText().toString().isEmpty()) {
			fillName.setText(getResources().getString(R.string.validation_project_name));
			fillName.setVisibility(View.VISIBLE);
			done.setClickable(false);
		} else {
			fillName.setVisibility(View.INVISIBLE);
		}
		if(startDate.getText().toString().isEmpty()) {
			fillStartDate.setText(getResources().getString(R.string.validation_project_start_date));
			fillStartDate.setVisibility(View.VISIBLE);
			done.setClickable(false);
		} else {
			fillStartDate.setVisibility(View.INVISIBLE);
		}
		if(endDate.getText().toString().isEmpty()) {
			fillEndDate.setText(getResources().getString(R.string.validation_project_end_date));
			fillEndDate.setVisibility(View.VISIBLE);
			done.setClickable(false);
		} else {
			fillEndDate.setVisibility(View.INVISIBLE);
		}
		if(!name.getText().toString().isEmpty() && !startDate.getText().toString().isEmpty() && !endDate.getText().toString().isEmpty()) {
			fillName.setVisibility(View.INVISIBLE);
			fillStartDate.setVisibility(View.INVISIBLE);
			fillEndDate.setVisibility(View.INVISIBLE);
			done.setClickable(true);
			done.setTextColor(Color.parseColor("#ffffff"));
			done.setBackgroundColor(Color.parseColor("#00596f"));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@OnClick(R.id.done)
	public void CreateProjet() {
		// Same completeness check as isValid; if any field is empty, it calls isValid to show the
		// labels instead of sending.
		if(!name.getText().toString().isEmpty() && !startDate.getText().toString().isEmpty() && !endDate.getText().toString().isEmpty()) {
			progress = new ProgressDialog(this);
			progress.setTitle(getResources().getString(R.string.please_wait));
			// Cancelable, so the user can dismiss the spinner while the request is still pending.
			progress.setCancelable(true);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
			SendNetworkRequest(0);
		} else {
			isValid();
		}

	}

	@OnClick(R.id.logout)
	public void logout() {
		// Logs out only when the user confirms; onCancel does nothing.
		DialogUtils.Dialog(this,R.string.logout,R.string.confirm_logout, new DialogCallback() {
			@Override
			public void onOK() {
				((App) getApplication()).logout(CompanyCreationProjectActivity.this);
			}

			@Override
			public void onCancel() {}
		});
	}

	// Creating network request
	public void SendNetworkRequest(final int i) {

		// Sending network request
		okhttp3.OkHttpClient.Builder httpClient = new okhttp3.OkHttpClient.Builder();

		// A new client and Retrofit instance is built on each call; i picks the action: 0 posts
		// the project, 1 fetches company users, and any other value builds the client without
		// sending anything. The interceptor adds the bearer token to every request this client
		// makes.
		httpClient.addInterceptor(new okhttp3.Interceptor() {
			@Override
			public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
				Request newRequest = chain.request().newBuilder()
						.header("Authorization", "Bearer " + token)
						.build();
				return chain.proceed(newRequest);
			}
		});

		// Gson turns the request entities into JSON and parses the response bodies.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.sitebuild.example")
				.client(httpClient.build())
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		if(i == 0){
			// Both dates go out shifted one day forward, e.g. a start picked as 10 March is sent
			// as 11 March; DateStart and DateEnd must be non-null by now, and every member entry
			// in users is sent with the project.
			retrofit
					.create(ProjectService.class)
					.createProject(new GeneralProject(new SendProject(name.getText().toString(),
							addDays(DateStart, 1),
							addDays(DateEnd, 1),
							"other",
							users
					)))
					.enqueue(new Callback<ProjectService.ProjectBody>() {
						@Override
						public void onResponse(Call<ProjectService.ProjectBody> call, Response<ProjectService.ProjectBody> response) {

							final int statusCode = response.code();
							// A non-2xx status dismisses the spinner and shows a retry toast, then
							// returns before the analytics event and navigation.
							if (!response.isSuccessful()) {
								Log.e(TAG, "Project creation failed: " + statusCode);
								if (progress != null) {
									progress.dismiss();
								}
								Toast.makeText(CompanyCreationProjectActivity.this, R.string.error_try_again, Toast.LENGTH_LONG).show();
								return;
							}
							// Reads the cached company; queryString strips accents from its name
							// before the name is sent as an analytics attribute together with the
							// stored previous login email.
							Company company = SharedPrefsHelper.getCachedCompany(CompanyCreationProjectActivity.this);

							Analytics.sendEvent("NEW_PROJECT", AnalyticsAttributes.builder()
									.add("company", queryString(company.getName()))
									.add("trial", "true")
									.add("user", SharedPrefsHelper.getString(CompanyCreationProjectActivity.this, "PREVIOUS_EMAIL_LOGGED")));

							System.out.println(statusCode+"\n"+DateStart+"\n"+DateEnd);

							// Navigation to MainActivity happens only for a successful HTTP status.
							// Error codes and transport failures stay on this screen.
							MainActivity.start(getApplicationContext(),null,null,"true");
						}

						@Override
						public void onFailure(Call<ProjectService.ProjectBody> call, Throwable t) {

							// Transport failures are only logged; the spinner stays up until the
							// user cancels it.
							Log.e(TAG, t.toString());
						}
					});
		}
		else if(i == 1) {
			// Fetches the company's users to preselect collaborators; in this screen it runs only
			// from onCreate.
			retrofit.create(TeamService.class)
					.getCompanyUsers()
					.enqueue(new Callback<ArrayList<UserGeneral>>() {
						@Override
						public void onResponse(Call<ArrayList<UserGeneral>> call, Response<ArrayList<UserGeneral>> response) {

							final int statusCode = response.code();

							System.out.println("Internal Users: " + statusCode);

							// A null or empty body leaves the participant rows as the layout
							// declares them.
							if(response.body() != null && !response.body().isEmpty()){

								listUsers = response.body();

								System.out.println("Tamanho usuarios: " + listUsers.size());

								// A one-user list hides both participant rows; larger lists have
								// the current user removed and the rest preselected.
								if(listUsers.size() > 1){

									int j;

									// Drops the current user's entry by id so the owner is not
									// also added as a collaborator.
									for(j = 0; j < listUsers.size(); j++){
										if(listUsers.get(j).get_id().equals(userID)){
											listUsers.remove(j);
										}
									}

									for(j = 0; j < listUsers.size(); j++){
										// Users without a name show their email instead, which
										// also keeps the sort comparator below from calling
										// toLowerCase on a null name.
										if(listUsers.get(j).getName() == null){
											listUsers.get(j).setName(listUsers.get(j).getEmail());
										}
										// Each remaining colleague starts included, with a
										// matching collaborator entry appended to users, so by
										// default the project is shared with the whole fetched
										// list.
										listUsers.get(j).setIncluded("true");

										tags = new ArrayList<>();
										tags.add("collaborator");
										SendUserProject user = new SendUserProject(listUsers.get(j).get_id(), tags);
										users.add(user);
									}

									// Case-insensitive order by name, e.g. "ana" sorts before
									// "Bruno"; only listUsers is reordered, not users.
									Collections.sort(listUsers, new Comparator<UserGeneral>() {
										@Override
										public int compare(UserGeneral o1, UserGeneral o2) {
											String name1 = o1.getName().toLowerCase();
											String name2 = o2.getName().toLowerCase();
											return name1.compareTo(name2);
										}
									});

									// Swaps the empty participants row for the summary row listing
									// the included names.
									layoutParticipants.setVisibility(View.GONE);
									addedCollabs.setVisibility(View.VISIBLE);
									collabNames.setText(generateString(listUsers));

								} else{
									layoutParticipants.setVisibility(View.GONE);
									addedCollabs.setVisibility(View.GONE);
								}
							}
						}

						@Override
						public void onFailure(Call<ArrayList<UserGeneral>> call, Throwable t) {

							Log.e("Internal Users Activity", t.toString());
						}
					});
		}
	}

	/**
	 * Opens the library picker at today's date; onDateSet stores DateStart, shows it as dd-MM-yyyy
	 * and revalidates. When an end date exists, it becomes the picker's maximum so the start
	 * cannot fall after it.
	 */
	public void getStartDate() {

		final Calendar calendar = Calendar.getInstance();
		com.android.datetimepicker.date.DatePickerDialog datePickerDialog = com.android.datetimepicker.date.DatePickerDialog.newInstance(new com.android.datetimepicker.date.DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(com.android.datetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

				DateStart = DateUtils.setDate(year,monthOfYear,dayOfMonth);
				startDate.setText(DateUtils.formatDate(DateStart, "dd-MM-yyyy"));
				isValid();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		if (DateEnd != null) {
			Calendar calMax = Calendar.getInstance();
			calMax.setTime(DateEnd);
			datePickerDialog.setMaxDate(calMax);
		}
		// Show dialog
		datePickerDialog.show(getFragmentManager(), "datePicker");
	}

	/**
	 * Counterpart of getStartDate: onDateSet stores DateEnd, and an existing start date becomes
	 * the picker's minimum so the end cannot precede it.
	 */
	public void getEndDate() {

		final Calendar calendar = Calendar.getInstance();
		com.android.datetimepicker.date.DatePickerDialog datePickerDialog = com.android.datetimepicker.date.DatePickerDialog.newInstance(new com.android.datetimepicker.date.DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(com.android.datetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

				DateEnd = DateUtils.setDate(year,monthOfYear,dayOfMonth);
				endDate.setText(DateUtils.formatDate(DateEnd, "dd-MM-yyyy"));
				isValid();

			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		if (DateStart != null) {
			Calendar calMin = Calendar.getInstance();
			calMin.setTime(DateStart);
			datePickerDialog.setMinDate(calMin);
		}
		// Show dialog
		datePickerDialog.show(getFragmentManager(), "datePicker");
	}

	/**
	 * Opens the platform date picker at today's date with cancel disabled; the chosen date goes to
	 * datePickerListener, which writes the field chosen by which_one.
	 */
	public void selectDate(View view) {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.datepicker, datePickerListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setCancelable(false);
		datePickerDialog.show();
	}
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			if (which_one == 1) {
				// The shown text uses a one-based month while the stored string keeps the
				// zero-based index, e.g. day 5 with month index 1 shows as 5/2/year but is stored
				// as 5/1/year.
				startDate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
				FinalStartDate = selectedDay + "/" + selectedMonth + "/" + selectedYear;
				isValid();
			} else if (which_one == 2) {
				endDate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
				FinalEndDate = selectedDay + "/" + selectedMonth + "/" + selectedYear;
				isValid();
			}
		}
	};

	/**
	 * Parses dd/MM/yyyy with the default locale and time zone; on a parse error, it prints the
	 * trace and returns the current time from the preset new Date().
	 */
	public Date convertStringToDate(String string){

		Date date = new Date();
		try {
			date = new SimpleDateFormat("dd/MM/yyyy").parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	@OnClick({R.id.learnWEB})
	public void openFAQ() {
		if(Locale.getDefault().getLanguage().equals("pt")){
			FaqActivity.start(this, "http://help.sitebuild.example/hc/adicione-o-primeiro-projeto");
		} else {
			FaqActivity.start(this, "http://help.sitebuild.example/hc/adicione-o-primeiro-projeto");
		}
	}

	/**
	 * Both participant rows open the same picker with listUsers; the result comes back through
	 * onActivityResult.
	 */
	@OnClick({R.id.layout_participants})
	public void addParticipants() {
		AddParticipantsActivity.startForResult(this,listUsers);
	}

	@OnClick({R.id.layout_added_collabs})
	public void addParticipants1() {
		AddParticipantsActivity.startForResult(this,listUsers);
	}

	/**
	 * NFD splits accented letters into a base letter plus a combining mark, and the first replace
	 * drops every non-ASCII char, e.g. "Construção" becomes "Construcao". The returned string
	 * keeps its case; only the printed copy is lowercased.
	 */
	public String queryString(String query) {
		String q = Normalizer.normalize(query, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
		q = q.replaceAll("\\p{M}", "");

		System.out.println("Teste: " + q.toLowerCase());
		return q;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result refreshes the rows: more than one entry in users means collaborators
		// beyond the owner at index 0, and the summary is rebuilt from the included flags in
		// listUsers.
		if(resultCode == RESULT_OK) {

			System.out.println("Tamanho: " + users.size());

			if (users.size() > 1) {
				layoutParticipants.setVisibility(View.GONE);
				addedCollabs.setVisibility(View.VISIBLE);
				collabNames.setText(generateString(listUsers));
			} else {
				layoutParticipants.setVisibility(View.VISIBLE);
				addedCollabs.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Joins, with ", ", the names of users whose included flag equals "true"; k only marks that a
	 * first name was taken, so for included A, skipped B and included C the result is "A, C". With
	 * none included, it returns an empty string.
	 */
	private String generateString(ArrayList<UserGeneral> listUsers){

		String teamNames = "";
		int i, k = 0;
		for(i = 0; i < listUsers.size(); i++){

			 if(listUsers.get(i).getIncluded().equals("true") && k == 0){

				k++;
				teamNames = listUsers.get(i).getName();
			} else if(listUsers.get(i).getIncluded().equals("true") && k == 1) {
				teamNames = teamNames + ", " + listUsers.get(i).getName();
			}
		}
		return teamNames;
	}
}
