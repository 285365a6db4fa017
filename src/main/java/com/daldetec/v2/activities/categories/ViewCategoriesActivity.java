/*
 * Shows the categories of one project, lets users with permission add, rename and delete them, and
 * suggests account categories that the project lacks. onCreate shows a loading skeleton and fires
 * two asynchronous requests: one for the project's categories and one for every category in the
 * account. Their callbacks fill the shared fields listCategories and MostUsedAll. The toolbar's
 * edit button turns the screen into a sectioned list of project categories and suggestions, and a
 * second press closes it. Every server call goes through SendNetworkRequest, which picks the
 * operation from an integer type and sends the stored token as a bearer header.
 */
package com.daldetec.v2.activities.categories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.adapters.categories.CategoryAdapter;
import com.daldetec.v2.adapters.categories.CategoryAdapter2;
import com.daldetec.v2.adapters.categories.CategoryAdapterSkeleton;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.fragments.entities.EntitiesFragment;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.category.CategoryService;
import com.daldetec.v2.models.category.SendCategory;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen for one project's categories. The project id arrives through the intent built by
 * initIntent.
 */
public class ViewCategoriesActivity extends BaseActivity {

    /**
     * Categories of the current project as last loaded and changed locally. After a load with more
     * than one entry, index 0 holds the server's last entry renamed to the "no category" text.
     * Entering edit mode drops that entry. The same list object backs section1, so changes here
     * show after the section adapter is notified.
     */
    private List<Category2> listCategories;
    private LinearLayout add_category_layout, layout_bar;
    private ImageView addCategory, edit_image;
    private RecyclerView recyclerView;
    private EditText edit_category;
    private CategoryAdapter adapter;
    private TextView message_body, message_title;
    private CategoryAdapterSkeleton adapterSkeleton;
    private CategoryAdapter2 adapter2;
    private String projectId;
    /**
     * MostUsedAll stays null until the type-4 response arrives, and again if that response has no
     * body. mostUsed holds the suggestions that checkEqualElements builds from it, and section2
     * shows that list.
     */
    private List<Category2> MostUsedAll,ListCategoriesResponse, mostUsed;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Created on the first edit press and added to sectionAdapter at that time.
     */
    private ContactsSection section1, section2;

    /***************Configurar autenticação do Retrofit********************/
    private String token;
    /**
     * Set in initToolbar. It stays null when the layout has no toolbar view.
     */
    private Toolbar toolbar;
    /**********************************************************************/

    protected static Intent initIntent(Context context, String projectId, String projectName){
        // The extra keys must match extractIntentData. It reads back only the project id; the
        // project name is stored but not read in this class.
        Intent intent = new Intent(context, ViewCategoriesActivity.class);
        intent.putExtra("extra_project_id", projectId);
        intent.putExtra("extra_project_name", projectName);
        return intent;
    }

    /**
     * Launches the screen for the given project id and name through the intent built by
     * initIntent.
     */
    public static void start(Context context, String PROJECT, String PROJECT_NAME){
        context.startActivity(initIntent(context, PROJECT, PROJECT_NAME));
    }

    /**
     * Hands the layout resource to BaseActivity. The views looked up in onCreate come from this
     * layout.
     */
    public ViewCategoriesActivity() {
        super(R.layout.activity_view_category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The views must exist before the lookups below. extractIntentData and initToolbar are
        // overrides that BaseActivity may call.
        super.onCreate(savedInstanceState);
        message_body = findViewById(R.id.message_body);
        message_title = findViewById(R.id.message_title);
        edit_image = findViewById(R.id.edit_image);
        edit_category = findViewById(R.id.edittext_category);
        add_category_layout = findViewById(R.id.add_category_layout);
        addCategory = findViewById(R.id.addCategory);
        recyclerView = findViewById(R.id.recycler_view);
        // The list starts anchored below the toolbar. Edit mode re-anchors it below the
        // add-category bar, which becomes visible then.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        recyclerView.setLayoutParams(layoutParams);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        mostUsed = new ArrayList<>();
        listCategories = new ArrayList<>();

        // Read once per screen. The interceptor reads the field each time a request runs, so a
        // token set before a request is sent is the one used.
        token = SharedPrefsHelper.getString(this.getApplicationContext(), "CONSTRUCT_API_TOKEN_v3");

        List<Category2> listSkeleton = new ArrayList<>(); //Inicializar o Skeleton de loading
        // Builds four identical rows shown by the skeleton adapter while loading. They stay on
        // screen until a load with more than one category swaps in adapter2, or until the list is
        // hidden on an empty result.
        for(int i = 0; i < 4; i++) {
            Category2 category = new Category2();
            category.setName("██████████████");
            category.setTasks(0);
            category.set_id("123");
            category.setProjectId("23456");
            listSkeleton.add(category);
        }

        //Ocultar elementos que não apareçem nesta tela
        message_title.setVisibility(View.INVISIBLE);
        // Message area and edit image stay hidden until the project list is known to be empty.
        message_body.setVisibility(View.INVISIBLE);
        edit_image.setVisibility(View.INVISIBLE);
        adapterSkeleton = new CategoryAdapterSkeleton(getApplicationContext(),
                listSkeleton);
        // The two requests below are sent one after the other without waiting. Their responses can
        // arrive in either order, and both complete before edit mode is usable only if the user
        // waits.
        recyclerView.setAdapter(adapterSkeleton);
        recyclerView.setVisibility(View.VISIBLE);

        //Requisição incial para receber a lista de categorias de um projeto
        SendNetworkRequest(projectId, 0, " ",
                new SendCategory(" "));

        //Requisição para abastecer as categorias mais utilizadas
        SendNetworkRequest(projectId, 4, " ",
                new SendCategory(" "));
    }

    /**
     * TypeRequest picks the operation: 0 loads the project list, 1 inserts, 2 renames, 3 deletes,
     * and 4 loads all account categories. Any other value builds a client and sends nothing. The
     * projectId parameter is used only by type 0; types 1 to 3 use the field instead. category_id
     * matters only to types 2 and 3, and category is sent only by types 1 and 2.
     */
    public void SendNetworkRequest(final String projectId, final int TypeRequest, final String category_id,
                                   final SendCategory category){
        /******************Tratamento e configuração da autenticação via Retrofit************************/
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Adds an Authorization header to every request made by this client. header() replaces any
        // header of the same name already on the request.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder newRequest = request.newBuilder().header("Authorization", "Bearer "+token);
                return chain.proceed(newRequest.build());
            }
        });
        /***********************************************************************************************/
        //Conexão com API retrofit
        CategoryService categoryService = null;
        // A new OkHttp client and Retrofit instance are built on every call. No client is kept
        // between requests.
        categoryService = new Retrofit.Builder()
                .baseUrl("https://api.service.example")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CategoryService.class);

        /**********Fazer a requisição do tipo TypeRequest e o restante da lógica para criação da lista das categorias do projeto -PROJECT-**************/
        if(TypeRequest == 0){ //Recebimento das categorias
            // Handles the project-list response. Retrofit on Android runs these callbacks on the
            // main thread, so they can change views directly.
            Callback<ArrayList<Category2>> category1 = new Callback<ArrayList<Category2>>() {
                @Override
                public void onResponse(Call<ArrayList<Category2>> call, retrofit2.Response<ArrayList<Category2>> response) {
                    // The field is replaced by the response body, or by an empty list when the body
                    // is null. On an empty or null body the else branch shows the empty-state message.
                    listCategories = response.body() != null ? response.body() : new ArrayList<Category2>();
                    // The branch depends on the body, not on isSuccessful. An error response
                    // normally has no body and lands in the empty-state branch.
                    if (response.body() != null && !response.body().isEmpty()) {
                        System.out.println(listCategories.size() + "\n" + EntitiesFragment.permission);
                        // A list with one entry is emptied, and the message area replaces the
                        // list. With permission only the body text changes, so the title keeps the
                        // layout's text. Without permission both title and body get the
                        // no-permission texts.
                        if(listCategories.size() == 1){ //Apenas a categoria padrão
                            listCategories.remove(response.body().size() - 1);
                            message_title.setVisibility(View.VISIBLE);
                            message_body.setVisibility(View.VISIBLE);
                            if (EntitiesFragment.permission){
                                message_body.setText(getResources().getString(R.string.view_category_message_empty));
                            }else{
                                message_title.setText(getResources().getString(R.string.category_no_permission_title));
                                message_body.setText(getResources().getString(R.string.category_no_permission));
                            }
                            edit_image.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        }else if (listCategories.size() > 1 && EntitiesFragment.permission){ //Mais de uma categoria e possui permissão
                            // Moves the last element to the front. For [A, B, C], add(0, C) gives
                            // [C, A, B, C], and removing the last gives [C, A, B]. The front
                            // object is then renamed, which changes the Category2 instance itself.
                            listCategories.add(0, listCategories.get(listCategories.size() - 1));
                            listCategories.remove(listCategories.size() - 1);
                            listCategories.get(0).setName(getResources().getString(R.string.no_category));
                            message_body.setVisibility(View.INVISIBLE);
                            message_title.setVisibility(View.INVISIBLE);
                            edit_image.setVisibility(View.INVISIBLE);
                            adapter2 = new CategoryAdapter2(getApplicationContext(), listCategories);
                            recyclerView.setAdapter(adapter2);
                            recyclerView.setVisibility(View.VISIBLE);
                        }else if (listCategories.size() > 1 && !EntitiesFragment.permission){ //Mais de uma categoria e NÂO possui permissão
                            listCategories.add(0, listCategories.get(listCategories.size() - 1));
                            listCategories.remove(listCategories.size() - 1);
                            listCategories.get(0).setName(getResources().getString(R.string.no_category));
                            message_body.setVisibility(View.INVISIBLE);
                            message_title.setVisibility(View.INVISIBLE);
                            edit_image.setVisibility(View.INVISIBLE);
                            adapter2 = new CategoryAdapter2(getApplicationContext(), listCategories);
                            recyclerView.setAdapter(adapter2);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // An empty or missing body shows the message area with whatever text it
                        // holds and hides the list, skeleton included.
                        message_title.setVisibility(View.VISIBLE);
                        message_body.setVisibility(View.VISIBLE);
                        edit_image.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Category2>> call, Throwable t) {
                    // Only logged. The skeleton stays on screen and no message is shown.
                    Log.e(TAG, t.toString());
                }
            };

            // Asynchronous; the callback above receives the result.
            categoryService.getProjectCategories(projectId).enqueue(category1);
        }else if(TypeRequest == 1){ //Inserção de uma categoria
            // Handles the insert response. The new category reaches the lists only when the server
            // accepts it.
            Callback<Category2> insert = new Callback<Category2>() {
                @Override
                public void onResponse(Call<Category2> call, retrofit2.Response<Category2> response) {
                    if(response.isSuccessful()){
                        // The analytics event is sent only on a successful response. A refused
                        // addition is not put into the lists.
                        Analytics.sendEvent("CREATE_CATEGORY", AnalyticsAttributes.builder()
                                .add("company", MainActivity.queryName)
                                .add("trial", MainActivity.trial)
                                .add("user", MainActivity.userEmail));
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_different_name), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Category2 objectCategory = response.body();
                    // The created category goes into the static list in EntitiesFragment and into
                    // this screen's list. Because section1 shares listCategories, notifying the
                    // section adapter shows the new row.
                    EntitiesFragment.listCategories.add(objectCategory);
                    listCategories.add(objectCategory);
                    sectionAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_added), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(Call<Category2> call, Throwable t) {
                    Log.e(TAG, t.toString());
                }
            };
            // Uses the field projectId, not the parameter.
            categoryService.addCategory(this.projectId, category).enqueue(insert);
        }else if(TypeRequest == 2){ //Edição do nome de uma categoria
            // Handles the rename response. On success every project category with the edited id
            // takes the name the server returned. The row's EditText already shows the typed text.
            Callback<Category2> update = new Callback<Category2>() {
                @Override
                public void onResponse(Call<Category2> call, retrofit2.Response<Category2> response) {
                    System.out.println(response.code());
                    if(response.isSuccessful()){
                        for(Category2 cat : listCategories)
                            if(category_id.equals(cat.get_id())) cat.setName(response.body().getName());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_edited), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<Category2> call, Throwable t) {
                    Log.e(TAG, t.toString());
                }
            };
            categoryService.editCategory(this.projectId, category_id, category).enqueue(update);
        }else if(TypeRequest == 3){ //Deletar uma categoria
            // Handles the delete response. It removes only the first entry whose id matches, then
            // refreshes the sectioned list.
            Callback<String> delete = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    System.out.println(response.code());
                    if(response.isSuccessful()){
                        for(int k = 0; k < listCategories.size(); k++){
                            if(category_id.equals(listCategories.get(k).get_id())){
                                listCategories.remove(k);
                                break;
                            }
                        }
                        sectionAdapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_deleted), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e(TAG, t.toString());
                }
            };
            categoryService.deleteCategory(this.projectId, category_id).enqueue(delete);
        }else if(TypeRequest == 4){ //Requisição para popular no array MostUsedAll todas as categorias da conta do usuário
            // Stores the account-wide category list used for suggestions. A missing body leaves
            // MostUsedAll null, and checkEqualElements then returns without suggestions.
            Callback<ArrayList<Category2>> allCategories = new Callback<ArrayList<Category2>>() {
                @Override
                public void onResponse(Call<ArrayList<Category2>> call, retrofit2.Response<ArrayList<Category2>> response) {
                    System.out.println(response.code());
                    MostUsedAll = response.body();
                }

                @Override
                public void onFailure(Call<ArrayList<Category2>> call, Throwable t) {
                    Log.e(TAG, t.toString());
                }
            };
            categoryService.getAllCategories().enqueue(allCategories);
        }
    }

    @Override
    protected void extractIntentData(Intent intent) {
        // A null intent leaves projectId unchanged. Only the id extra is read.
        if (intent != null) {
            projectId = intent.getStringExtra("extra_project_id");
        }
    }

    @Override
    protected void initToolbar(){
        // Without a toolbar view none of the buttons below are wired.
        toolbar = findViewById(R.id.toolbar);
        if(toolbar != null) {
            //Título da toolbar
            toolbar.setTitle(R.string.menu_project_categories);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);

            // Botão de ir para a direita da toolbar
            TextView edit = findViewById(R.id.delete);
            if(EntitiesFragment.permission){
                edit.setVisibility(View.VISIBLE);
            }else{
                edit.setVisibility(View.GONE);
            }
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first press, while the text equals the edit string, enters edit mode and
                    // changes the text to done. A press with any other text closes the screen.
                    // Because of this switch, edit mode is entered at most once.
                    if (edit.getText().toString().equals(getResources().getString(R.string.edit))){
                        // Drops the "no category" entry that the type-0 load moved to the front,
                        // so it is neither listed nor editable. For example, [No category, A, B]
                        // becomes [A, B]. A one-element list is left as it is.
                        if (listCategories != null && listCategories.size() > 1){
                            listCategories.remove(0);
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.add_category_layout);
                        recyclerView.setLayoutParams(layoutParams);

                        edit.setText(getResources().getString(R.string.done));
                        message_body.setVisibility(View.INVISIBLE);
                        message_title.setVisibility(View.INVISIBLE);
                        edit_image.setVisibility(View.INVISIBLE);
                        add_category_layout.setVisibility(View.VISIBLE);
                        // Must run before section2 is built, because checkEqualElements may put a
                        // new list in mostUsed. section2 keeps whichever list object mostUsed
                        // holds at this point.
                        checkEqualElements(MostUsedAll, listCategories);
                        section1 = new ContactsSection(getResources().getString(R.string.added_categories), listCategories);
                        section2 = new ContactsSection(getResources().getString(R.string.most_used_categories_general), mostUsed);

                        // Both sections go into the single sectionAdapter created in onCreate.
                        sectionAdapter.addSection(section1);
                        sectionAdapter.addSection(section2);

                        //Lembretes de atualização para renderização correta da lista de categorias mostradas
                        recyclerView.setLayoutManager(new LinearLayoutManager(FlowManager.getContext()));
                        recyclerView.setAdapter(sectionAdapter);
                        recyclerView.setVisibility(View.VISIBLE);

                        //Função para verificação do botão de acionar "Inserir categoria"
                        addCategory.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addNewCategory();
                            }
                        });
                        //Função para verificação do botão de acionar inserir na caixa de texto "Inserir categoria"
                        edit_category.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Only the key-down Enter event adds a category and hides the
                                // keyboard; returning true consumes it. Other keys return false so
                                // normal typing continues.
                                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                    addNewCategory();
                                    InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edit_category.getWindowToken(), 0);
                                    return true;
                                }
                                return false;
                            }
                        });
                    }else{
                        finish();
                    }
                }
            });
            //Função para verificação do botão de acionar voltar da toolbar
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back arrow acts like the system back button.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Appends to mostUsed each account category whose name, compared case-insensitively, matches
     * no project category. The counter bool counts mismatches and reaches listCategories.size()
     * only on the last j, so each qualifying entry is added once per occurrence. Example: project
     * [Alpha, Beta] and account [alpha, Gamma]. alpha ends with count 1 and is skipped, while
     * Gamma reaches 2 and is added. More than 30 suggestions are cut to the first 29.
     */
    public void checkEqualElements(List<Category2> MostUsedAll, List<Category2> listCategories){
        // Nothing is suggested while the account category list is unavailable.
        if(MostUsedAll == null) return;
        // With an empty project list every account category is a candidate. It is cut to its first
        // 29 entries only when there are more than 30. With 30 or fewer, all of them are used.
        if(listCategories.size() < 1) {
            System.out.println("A lista é nula");
            if(this.MostUsedAll.size() > 30) {
                // subList returns a view of the account list, not a copy.
                mostUsed = this.MostUsedAll.subList(0,29);
            }else{
                mostUsed = new ArrayList<>(this.MostUsedAll);
            }
        }else{
            System.out.println("A lista não é nula");
            for (int i = 0; i < MostUsedAll.size(); i++) {
                int bool = 0;
                for (int j = 0; j < listCategories.size(); j++) {
                    // Case-insensitive by lowercasing both names with the default locale.
                    if ((!MostUsedAll.get(i).getName().toLowerCase().equals(listCategories.get(j).getName().toLowerCase()))) {
                        bool++;
                    }
                    if((bool == listCategories.size())){
                        mostUsed.add(MostUsedAll.get(i));
                    }
                }
            }
            if(mostUsed.size() > 30){
                mostUsed = mostUsed.subList(0, 29);
            }
        }
    }

    /**
     * Adds the name typed in the add bar. Trailing whitespace is stripped before the duplicate
     * check and before sending, but leading whitespace is kept. The check is case-sensitive, so
     * "Work " matches "Work" but "work" does not.
     */
    public void addNewCategory(){ //Função para adicionar uma nova categoria
        Category2 category = new Category2();
        category.setName(edit_category.getText().toString());
        // The emptiness test uses the untrimmed text.
        if (!edit_category.getText().toString().isEmpty()) {
            int i = 0;
            boolean bool = false;
            if (listCategories != null && !listCategories.isEmpty()) {
                for (i = 0; i < listCategories.size(); i++) {
                    if (listCategories.get(i).getName().equals(edit_category.getText().toString().replaceAll("\\s+$", ""))) {
                        bool = true;
                    }
                }
            }
            if (!bool) {
                // Sends a type-1 request. The row appears only after the insert response arrives.
                SendNetworkRequest(projectId, 1, " ",
                        new SendCategory(edit_category.getText().toString().replaceAll("\\s+$", "")));
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_different_name), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_category_name), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * RecyclerView section with a titled header and one row per category, using adapter_category
     * for rows and adapter_team_header for the header. It keeps the list reference it is given, so
     * later changes to that list show here.
     */
    private class ContactsSection extends StatelessSection {
        List<Category2> list;
        String title;
        ContactsSection(String title, List<Category2> list) {
            super(new SectionParameters.Builder(R.layout.adapter_category).headerResourceId(R.layout.adapter_team_header).build());
            this.title = title;
            this.list = list;
        }
        @Override
        public int getContentItemsTotal() {
            // Row count follows the live size of the shared list.
            return list.size();
        }
        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder)holder;
            // Kept so the row can show the old name again after a rejected edit.
            final String nameCategory = list.get(position).getName();
            //Renderizar nomes de categorias respeitando o limite de 24 caracteres por linha
            if (list.get(position).getName().length() > 25) {
                itemHolder.editText.setText(list.get(position).getName().substring(0,24) + "...");
            }else{
                itemHolder.editText.setText(list.get(position).getName());
            }

            // Logs every id of both lists on each bind.
            for(Category2 cat : listCategories)
                Log.e("cat", "is " + cat.get_id());

            for(Category2 cat : list)
                Log.e("cat2", "is " + cat.get_id());
            // The row kind depends on membership found through Category2.equals. Project
            // categories can be renamed and deleted; suggestions can only be added.
            if (listCategories.contains(list.get(position))) { //Categoria está na lista de categorias do projeto
                itemHolder.count.setText(Integer.toString(list.get(position).getTasks()));
                // Counts under 10 get one space before and two after, for example 7 becomes " 7
                // ". Larger counts are shown as plain numbers, overwriting the text set above.
                if (list.get(position).getTasks() < 10){
                    itemHolder.count.setText(" " + Integer.toString(list.get(position).getTasks()) + "  ");
                }else{
                    itemHolder.count.setText(Integer.toString(list.get(position).getTasks()));
                }
                itemHolder.editText.setFocusable(true);
                itemHolder.imgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //Deletar uma categoria após clicar no X
                        // Deletion is allowed only for a category with no tasks; any other count
                        // shows a message and sends nothing.
                        if (list.get(position).getTasks() == 0){
                            // The row is removed once the server confirms the deletion.
                            SendNetworkRequest(list.get(position).getProjectId(), 3, listCategories.get(position).get_id(),
                                    new SendCategory(list.get(position).getName().toString()));
                        }else{
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_used_category), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Enter on the row's text field asks to rename the category to the typed text.
                itemHolder.editText.setOnKeyListener(new View.OnKeyListener() { //Editar o nome de categorias já existentes na lista de categorias
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            System.out.println("Entrou no adapter!!");

                            Category2 category = new Category2();
                            // An empty field gets the old name back. A non-empty name is checked
                            // case-insensitively against every project category, including the row
                            // being edited. So resubmitting the same name, or changing only its
                            // case such as "Work" to "work", is rejected and the old text is
                            // restored.
                            if(!itemHolder.editText.getText().toString().isEmpty()){
                                category.setName(itemHolder.editText.getText().toString());
                                //Percorrer lista e comparar com os nomes existentes para evitar conflitos de nomes iguais
                                boolean bool = false;
                                for (int j = 0; j < listCategories.size(); j++){
                                    if (listCategories.get(j).getName().toLowerCase().equals(itemHolder.editText.getText().toString().toLowerCase())) {
                                        System.out.println("É igual!");
                                        bool = true;
                                    }
                                }
                                if(!bool){
                                    // Sends a type-2 request with this row's id. The shared list
                                    // gets the new name only after the server responds.
                                    SendNetworkRequest(list.get(position).getProjectId(), 2, list.get(position).get_id(),
                                            new SendCategory(itemHolder.editText.getText().toString()));
                                }else{
                                    itemHolder.editText.setText(nameCategory);
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_different_name), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                itemHolder.editText.setText(nameCategory);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_category_name), Toast.LENGTH_LONG).show();
                            }
                            // The keyboard is hidden on every Enter, whether the rename was sent
                            // or not. Returning true consumes the Enter.
                            InputMethodManager imm = (InputMethodManager)getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(itemHolder.editText.getWindowToken(), 0);
                            return true;
                        }
                        return false;
                    }
                });
            }else if(mostUsed.contains(list.get(position))){ //Categoria sugerida entre as mais utilizadas
                // Suggested rows hide the task count, show an add icon and cannot be edited in
                // place.
                itemHolder.count.setVisibility(View.INVISIBLE);
                itemHolder.imgItem.setImageResource(R.drawable.add_blue);
                itemHolder.editText.setFocusable(false);
                itemHolder.imgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //Adiciona a categoria direta da lista após clicar em ADD (+)
                        Category2 cat = new Category2();
                        cat.setName(list.get(position).getName());
                        System.out.println("Pegou o nome da categoria: " + cat.getName());
                        boolean bool = false;
                        int i = 0;
                        if (listCategories != null && !listCategories.isEmpty()) {
                            for(i = 0; i < listCategories.size(); i++) {
                                // Unlike the rename check, this comparison is case-sensitive.
                                if (listCategories.get(i).getName().equals(cat.getName())) {
                                    System.out.println("É igual!");
                                    bool = true;
                                }
                            }
                        }
                        if(!bool){
                            System.out.println("Vamos inserir a categoria porque bool não é 0");
                            SendNetworkRequest(projectId, 1, " ",
                                    new SendCategory(list.get(position).getName()));
                            // The category is dropped from suggestions immediately; the insert
                            // response adds it to the project list.
                            sectionAdapter.notifyDataSetChanged();
                            // Removal by object relies on Category2.equals.
                            mostUsed.remove(list.get(position));
                            sectionAdapter.notifyItemRemoved(position);
                            sectionAdapter.notifyItemRangeChanged(position, mostUsed.size());
                        }else{
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_different_name), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row clicks only print the position within the section and the section title.
                    System.out.println("Clicked on position " + sectionAdapter.getPositionInSection(itemHolder.getAdapterPosition()) + " of Section: " + title);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            // Header rows use HeaderViewHolder.
            return new HeaderViewHolder(view);
        }
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
            // The header shows the title passed to the section's constructor.
            headerHolder.title.setText(title);
        }
    }

    /**
     * Holds the header's title view. The header layout's check box is hidden as soon as the holder
     * is built.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final CheckBox check;
        HeaderViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            check = view.findViewById(R.id.check);
            check.setVisibility(View.GONE);
        }
    }

    /**
     * Caches one category row's views: the add/remove icon, the task count and the editable name
     * field.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView imgItem;
        private final TextView count;
        private final EditText editText;
        ItemViewHolder(View view) {
            super(view);
            rootView = view;
            imgItem = view.findViewById(R.id.add_remove);
            count = view.findViewById(R.id.count);
            editText = view.findViewById(R.id.edittext_category);
        }
    }
}
