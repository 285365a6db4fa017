/*
 * Lets the user pick categories for a project and hands the choice back to the calling activity.
 * onCreate finds the project id from the intent extras, or from a static fallback. It shows a
 * skeleton list while SendNetworkRequest fetches the project's categories through Retrofit with a
 * bearer-token header. The response either shows the empty-state views or reorders the list, marks
 * categories already chosen by the caller, and swaps in a SelectCategoryAdapter. That adapter
 * reports picks through listenerMethod and slectedCategories, and onBackPressed packs the stored
 * name, id and selection into the result intent.
 */
package com.daldetec.v2.activities.categories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.adapters.categories.CategoryAdapter;
import com.daldetec.v2.adapters.categories.CategoryAdapter2;
import com.daldetec.v2.adapters.categories.CategoryAdapterSkeleton;
import com.daldetec.v2.adapters.categories.SelectCategoryAdapter;
import com.daldetec.v2.fragments.entities.EntitiesFragment;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.category.CategoryService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements SelectCategoryAdapter.MyCallBack so the adapter created in onResponse can push the
 * tapped category and the current selection back into this activity's fields.
 */
public class SelectCategoryActivity extends BaseActivity implements SelectCategoryAdapter.MyCallBack {
    public SelectCategoryActivity() {
        super(R.layout.activity_select_category);
    }

    private RecyclerView recyclerView;
    private CategoryAdapter2 adapter2;
    private SelectCategoryAdapter adapter3;
    /**
     * Holds the response body from SendNetworkRequest; it is reordered and edited in place before
     * being handed to adapter3.
     */
    private List<Category2> listCategories;
    private LinearLayout add_category_layout;
    private EditText edit_category;
    private ImageView edit_image;
    private TextView message_body;
    private TextView message_title;
    private Toolbar toolbar;
    /**
     * Carries the selection both ways: seeded from the caller's SELECTED_CATS bundle in onCreate,
     * replaced by slectedCategories as rows are toggled, and returned by onBackPressed.
     */
    private List<Category2> selectcategories;

    public interface MyCallBack {
        void listenerMethod(String newString);
    }

    /**
     * Static, so one value is shared by every instance; getCategory writes it and startForResult
     * copies whatever it holds at that moment, possibly null, into the "result" extra.
     */
    private static String category_selected;
    /**
     * Static fallback project id, written by startForResult and read by onCreate only when neither
     * project-id extra is present.
     */
    private static String projectID;
    private String token;
    /**
     * Set by extractIntentData; onCreate resolves the id for the request into its own local
     * variable instead.
     */
    private String projectId;
    private LinearLayout layout_bar;
    /**
     * Last name and id reported by listenerMethod; onBackPressed returns them only when the name
     * is non-empty.
     */
    private String Category_name;
    private String Category_id;
    private CategoryAdapterSkeleton adapterSkeleton;
    private CategoryAdapter adapter;

    /**
     * onCreate checks the "projectID" extra before "extra_project_id", so an intent built here
     * only supplies the id through the second lookup.
     */
    protected static Intent initIntent(Context c, String projectId, String projectName) {
        Intent i = new Intent(c, SelectCategoryActivity.class);
        i.putExtra("extra_project_id", projectId);
        i.putExtra("extra_project_name", projectName);
        return i;
    }

    public static void start(Context context, String projectId, String projectName) {
        context.startActivity(initIntent(context, projectId, projectName));
    }

    /**
     * The project id goes into a static field rather than an extra; onCreate falls back to it when
     * the intent carries neither "projectID" nor "extra_project_id".
     */
    public static void startForResult(final Activity activity, String projectid) {
        Intent intent1 = new Intent(activity, SelectCategoryActivity.class);
        projectID = projectid;
        // Request code 1 is what the caller's onActivityResult receives for this screen.
        intent1.putExtra("result", category_selected);
        activity.startActivityForResult(intent1, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        message_body = (TextView) findViewById(R.id.message_body);
        message_title = (TextView) findViewById(R.id.message_title);
        edit_image = (ImageView) findViewById(R.id.edit_image);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The cast requires the RecyclerView's parent to be a RelativeLayout; the BELOW rule keeps
        // the list under the toolbar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        params.addRule(RelativeLayout.BELOW,R.id.toolbar);
        recyclerView.setLayoutParams(params);
        // Read before the request is sent because the interceptor built in SendNetworkRequest adds
        // this token to the request headers.
        token = SharedPrefsHelper.getString(getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");

        Intent intent = getIntent();
        // Resolution order is the "projectID" extra, then "extra_project_id" from start, then the
        // static field from startForResult; the local variable shadows the static, hence the
        // qualified name below.
        String projectID = intent.getStringExtra("projectID");
        if (projectID == null) projectID = intent.getStringExtra("extra_project_id");
        if (projectID == null) projectID = SelectCategoryActivity.projectID;

        // Without the bundle, selectcategories stays null and onResponse marks no rows as
        // selected.
        Bundle b = intent.getBundleExtra("BUNDLE");
        if (b != null) {
            selectcategories = b.getParcelableArrayList("SELECTED_CATS");
        }

        // The skeleton adapter gets four identical Category2 rows built here; onResponse replaces
        // that adapter only when more than one category arrives.
        List<Category2> categories = new ArrayList<Category2>();
        for(int i = 0; i <4; i++){
            Category2 cat = new Category2();
            cat.setName("\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
            cat.setTasks(0);
            cat.set_id("123");
            cat.setProjectId("23456");
            categories.add(cat);
        }
        recyclerView.setVisibility(View.VISIBLE);
        adapterSkeleton = new CategoryAdapterSkeleton(getApplicationContext(), categories);
        recyclerView.setAdapter(adapterSkeleton);

        SendNetworkRequest(projectID);
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call; the result arrives
     * asynchronously in the callbacks, which Retrofit runs on the Android main thread, so they can
     * update views directly.
     */
    public void SendNetworkRequest(String id) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Authorization", "Bearer " + token);

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        // The Gson converter turns the JSON body into the ArrayList<Category2> declared by
        // CategoryService.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.constructlatam.com")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        CategoryService api = retrofit.create(CategoryService.class);
         Call<ArrayList<Category2>> call = api.getProjectCategories(id);
        call.enqueue(new Callback<ArrayList<Category2>>() {

            @Override
            public void onResponse(Call<ArrayList<Category2>> call, retrofit2.Response<ArrayList<Category2>> response) {
                // Retrofit gives a null body for non-2xx responses, so error statuses also reach
                // the first empty-state branch.
                listCategories = response.body();

                if(response.body() == null || response.body().isEmpty()){
                    message_title.setVisibility(View.VISIBLE);
                    message_body.setVisibility(View.VISIBLE);
                    edit_image.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
                else if( listCategories.size() == 1){
                    listCategories.remove((int)response.body().size()-1);
                    message_title.setVisibility(View.VISIBLE);
                    message_body.setVisibility(View.VISIBLE);
                    if(EntitiesFragment.permission)
                        message_body.setText(getResources().getString(R.string.view_category_message_empty));
                    else
                        message_body.setText(getResources().getString(R.string.view_category_message_empty_colab));
                    edit_image.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
                else if (listCategories.size() > 1) {
                    // Moves the last entry to the front, e.g. [A, B, C] becomes [C, A, B, C] after
                    // the add and [C, A, B] after the remove; C is then renamed to the no-category
                    // string and given the id "noCategoryId".
                    listCategories.add(0, listCategories.get(listCategories.size() - 1));
                    listCategories.remove(listCategories.size() - 1);
                    listCategories.get(0).setName(getResources().getString(R.string.no_category));
                    listCategories.get(0).set_id("noCategoryId");

                    // Marks each fetched row whose id equals a previously selected id; the size
                    // check skips all marking when more categories were selected than fetched.
                    if(selectcategories !=null ){
                        if (listCategories.size() >= selectcategories.size()) {
                            for (int i = 0; i < selectcategories.size(); i++) {
                                Category2 cat = selectcategories.get(i);
                                for (int j = 0; j < listCategories.size(); j++) {
                                    if (listCategories.get(j).get_id().equals(cat.get_id())) {
                                        listCategories.get(j).setSelected(true);
                                    }
                                }
                            }
                        }
                    }

                    message_body.setVisibility(View.INVISIBLE);
                    message_title.setVisibility(View.INVISIBLE);
                    edit_image.setVisibility(View.INVISIBLE);
                    // This activity is passed as the callback, so taps in the list reach
                    // listenerMethod and slectedCategories.
                    adapter3 = new SelectCategoryAdapter(SelectCategoryActivity.this, listCategories, SelectCategoryActivity.this);
                    recyclerView.setAdapter(adapter3);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Category2>> call, Throwable t) {
                // Failures are only logged, and the skeleton rows stay on screen.
                Log.e(TAG, t.toString());
           }
        });
    }

    @Override
    protected void extractIntentData(Intent intent) {
        if (intent != null) {
            projectId = intent.getStringExtra("extra_project_id");
        }
    }

    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.menu_project_categories);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            // Blanks the toolbar's delete text; this relies on R.id.delete being present in the
            // layout.
            TextView  t = (TextView) findViewById(R.id.delete);
            t.setText(" ");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }




    public void getCategory( String cat) {
        // Writes the static field through this, so the value is visible to every instance and to
        // the next startForResult.
        this.category_selected = cat;
    }

    @Override
    public void listenerMethod(String name, String id) {
        // Each call overwrites the previous pick, so only the last tapped category is returned.
        Category_name = name;
        Category_id = id;
    }

    @Override
    public void slectedCategories(List<Category2> categories) {
        selectcategories = categories;
    }


    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity. RESULT_OK is
        // sent only when at least one category is selected; a picked name and id alone still go
        // back, but with RESULT_CANCELED.
        Intent intent = new Intent();

        if(Category_name!=null && !Category_name.isEmpty()){
            intent.putExtra("result", Category_name);
            intent.putExtra("id", Category_id);
        }
        if(selectcategories !=null && selectcategories.size()>0 ){
            Bundle i = new Bundle();
            // The cast requires the list from slectedCategories or the bundle to be an ArrayList.
            i.putParcelableArrayList("SELECTED_CATS", (ArrayList<? extends Parcelable>) selectcategories);
            intent.putExtra("BUNDLE", i);
            setResult(RESULT_OK, intent);
        }
        else{
            setResult(RESULT_CANCELED, intent);

        }

        super.onBackPressed();
    }
}
