package com.daldetec.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.utils.MediaUtils;
import com.daldetec.view.DialogHelper;
import com.daldetec.view.FrescoDrawingView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Marks up a picture with pencil lines, circles or rectangles in a chosen colour and width. Done
 * saves an upright JPEG copy with the drawing into the cache and returns its uri (request 344)
 * with "extra_image_marked_up"; leaving without drawing returns RESULT_CANCELED.
 */
public class DrawingActivity extends UltraBaseActivity {

    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK, Color.WHITE};
    private static final int[] WIDTHS_DP = {2, 4, 8};
    private static final int MENU_UNDO = 1;
    private static final int MENU_DONE = 2;

    @BindView(R.id.drawing) FrescoDrawingView drawing;
    @BindView(R.id.strokeColors) LinearLayout strokeColors;
    @BindView(R.id.strokeWidth) LinearLayout strokeWidth;
    @BindView(R.id.strokeOptions) LinearLayout strokeOptions;
    @BindView(R.id.currentOption) ImageView currentOption;
    @BindView(R.id.optionsLayout) LinearLayout optionsLayout;
    @BindView(R.id.optionRectangle) ImageView optionRectangle;
    @BindView(R.id.optionCircle) ImageView optionCircle;
    @BindView(R.id.optionPencil) ImageView optionPencil;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private Uri mUri;

    public DrawingActivity() {
        super(R.layout.activity_drawing);
    }

    public static void startForResult(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, DrawingActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 344);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImageLoader.load(mUri, metrics.widthPixels, metrics.heightPixels, drawing, R.drawable.ic_photos_placeholder);

        initOptions();
        initStroke();
    }

    @Override
    protected void extractIntentData(Intent intent) {
        super.extractIntentData(intent);
        if (intent != null) {
            mUri = intent.getData();
        }
    }

    @Override
    protected void initToolbar() {
        toolbar.setTitle(R.string.sf_drawing_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The tool button swaps the stroke bar for the tool list; picking a tool, or starting to draw,
     * swaps it back.
     */
    private void initOptions() {
        currentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptions(optionsLayout.getVisibility() != View.VISIBLE);
            }
        });
        optionPencil.setOnClickListener(optionClick(FrescoDrawingView.OPTION_PENCIL, R.drawable.ic_brush));
        optionCircle.setOnClickListener(optionClick(FrescoDrawingView.OPTION_CIRCLE, R.drawable.sf_ic_circle));
        optionRectangle.setOnClickListener(optionClick(FrescoDrawingView.OPTION_RECTANGLE, R.drawable.sf_ic_rectangle));
        drawing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) showOptions(false);
                return false;
            }
        });
    }

    private View.OnClickListener optionClick(final int option, final int icon) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawing.setOption(option);
                currentOption.setImageResource(icon);
                showOptions(false);
            }
        };
    }

    private void showOptions(boolean show) {
        optionsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        strokeOptions.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Colour swatches and width dots are built here; the selected one is shown opaque.
     */
    private void initStroke() {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (32 * density);
        for (final int color : COLORS) {
            View swatch = swatch(strokeColors, color, size, (int) (6 * density));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawing.setStrokeColor(color);
                    select(strokeColors, v);
                }
            });
        }
        for (int widthDp : WIDTHS_DP) {
            final float width = widthDp * density;
            View dot = swatch(strokeWidth, Color.LTGRAY, (int) (width * 2 + 8 * density), (int) (12 * density));
            dot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawing.setStrokeWidth(width);
                    select(strokeWidth, v);
                }
            });
        }
        // Defaults match the view's: red, 4 dp.
        select(strokeColors, strokeColors.getChildAt(0));
        select(strokeWidth, strokeWidth.getChildAt(1));
    }

    private View swatch(LinearLayout parent, int color, int size, int margin) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke(1, Color.GRAY);
        View view = new View(this);
        view.setBackground(circle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, 0, margin, 0);
        params.gravity = android.view.Gravity.CENTER_VERTICAL;
        parent.addView(view, params);
        return view;
    }

    private void select(LinearLayout parent, View selected) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.setAlpha(child == selected ? 1f : 0.4f);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_UNDO, 0, R.string.undo).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, MENU_DONE, 1, R.string.done).setIcon(R.drawable.ic_done_black).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_UNDO:
                drawing.undo();
                return true;
            case MENU_DONE:
                save();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        if (!drawing.hasDrawing()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The content stays hidden while saving, so the drawing cannot change meanwhile.
        showLoading(true);
        Observable.fromCallable(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                return render();
            }
        })
                .compose(this.<Uri>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Uri>() {
                    @Override
                    public void call(Uri uri) {
                        Intent data = new Intent();
                        data.setData(uri);
                        data.putExtra("extra_image_marked_up", true);
                        data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }, rxHandleOnError(null));
    }

    /**
     * Writes the picture, upright and at most MediaUtils' size, with the drawing on it.
     */
    private Uri render() throws IOException {
        File file = MediaUtils.Image.compress(this, mUri);
        if (file == null) throw new IOException("Cannot read " + mUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) throw new IOException("Not a picture " + mUri);
        drawing.drawOn(bitmap);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return FileProvider.getUriForFile(this, "com.daldetec.provider", file);
    }

    @Override
    public void onBackPressed() {
        if (!drawing.hasDrawing()) {
            super.onBackPressed();
            return;
        }
        DialogHelper.showDiscardChangesDialog(this, R.string.confirm, new DialogHelper.Dialog2ButtonsCallback() {
            @Override
            public void onPositiveButton() {
                finish();
            }

            @Override
            public void onNegativeButton() {
            }
        });
    }

    @Override
    protected void userUpdated(User user) {
    }
}
