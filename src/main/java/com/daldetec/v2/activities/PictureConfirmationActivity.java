/*
 * Shows a picked image with an editable caption and lets the user keep it, discard it, or open
 * DrawingActivity to mark it up. The result goes back to the caller through setResult. The image
 * URI and caption come from the starting intent or the saved-state bundle and are drawn by
 * updateUI. Every edit to the caption field is copied into mCaption. A finished markup comes back
 * in onActivityResult, which replaces mUri and sets mMarkup so that confirm can report it. Confirm
 * and remove both return RESULT_OK with the URI, so the caller tells them apart by the
 * extra_remove_image flag.
 */
package com.daldetec.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.views.fresco.zoomable.ZoomableDraweeView;
import com.daldetec.view.DialogHelper;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.functions.Action1;

public class PictureConfirmationActivity extends UltraBaseActivity
{
	/**
	 * Saved-state keys; saveBundleInfo writes and extractBundleInfo reads under these same three
	 * names.
	 */
	public static final String BUNDLE_URI = "BUNDLE_URI_PictureConfirmationActivity";
	public static final String BUNDLE_CAPTION = "BUNDLE_CAPTION_PictureConfirmationActivity";
	private static final String BUNDLE_MARKUP = "BUNDLE_MARKUP_PictureConfirmationActivity";

	@BindView(R.id.image) ZoomableDraweeView mImage;
	@BindView(R.id.caption) EditText mEditText;
	private Uri mUri;
	/**
	 * Holds null rather than an empty string whenever the caption field is empty, so confirm then
	 * sends a null extra_caption.
	 */
	protected String mCaption;
	/**
	 * Screen width and height in pixels, measured in onCreate and passed to ImageLoader as the
	 * target size.
	 */
	private int mWidth;
	private int mHeight;
	/**
	 * Becomes true once DrawingActivity returns an edited image; it is kept across recreation and
	 * sent back by confirm.
	 */
	private boolean mMarkup;

	public PictureConfirmationActivity()
	{
		super(R.layout.activity_picture_confirmation);
	}

	/** Public Static Methods ******************************************************************* **/
	public static void startForResult(Activity a, Uri imageUri, String caption)
	{
		// The caption goes in the extra_caption extra and the URI in the intent data, which are
		// the two places extractIntentData reads; the result returns to the caller under request
		// code 343.
		Intent intent = new Intent(a, PictureConfirmationActivity.class);
		intent.putExtra("extra_caption", caption);
		intent.setData(imageUri);

		a.startActivityForResult(intent, 343);
	}

	/** UI ************************************************************************************** **/
	@Override protected void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);

		// The display is measured before updateUI because the image load uses mWidth and mHeight.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		mWidth = size.x;
		mHeight = size.y;

		updateUI();

		// RxTextView emits the current text on subscribe and then on each change, so mCaption
		// tracks the field; an empty field is stored as null.
		RxTextView.textChanges(mEditText).subscribe(new Action1<CharSequence>()
		{
			@Override public void call(CharSequence text)
			{
				if (text != null && text.length() > 0)
				{
					mCaption = text.toString();
				}
				else
				{
					mCaption = null;
				}
			}
		});

	}

	@Override protected void extractIntentData(Intent intent)
	{
		super.extractIntentData(intent);

		// The caption is read only when a URI is present, so an intent without data leaves both
		// fields unchanged.
		if (intent != null && intent.getData() != null)
		{
			mUri = intent.getData();
			mCaption = intent.getStringExtra("extra_caption");
		}
	}

	/**
	 * Called from onCreate and again after a markup result; it writes an empty string when there
	 * is no caption, so any earlier text is cleared from the field.
	 */
	private void updateUI()
	{
		ImageLoader.load(mUri, mImage, mWidth, mHeight);

		if (mCaption != null)
		{
			mEditText.setText(mCaption);
		}
		else
		{
			mEditText.setText("");
		}
	}

	@Override protected void initToolbar()
	{
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null)
		{
			setSupportActionBar(toolbar);
			toolbar.setTitle("");

			toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
			toolbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View view)
				{
					onBackPressed();
				}
			});

			// Each toolbar icon is optional in the layout and skipped if missing: the centre-left
			// icon discards, the centre-right icon opens markup, and the right icon confirms.
			ImageView iconCenterLeft = toolbar.findViewById(R.id.iconCenterLeft);
			if (iconCenterLeft != null)
			{
				iconCenterLeft.setImageResource(R.drawable.ic_delete_black);

				iconCenterLeft.setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(View view)
					{
						confirmRemove();
					}
				});
			}

			ImageView iconCenterRight = toolbar.findViewById(R.id.iconCenterRight);
			if (iconCenterRight != null)
			{
				iconCenterRight.setImageResource(R.drawable.ic_brush);

				iconCenterRight.setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(View view)
					{
						markup();
					}
				});
			}

			ImageView iconRight = toolbar.findViewById(R.id.iconRight);
			if (iconRight != null)
			{

				iconRight.setImageResource(R.drawable.ic_check_black);

				iconRight.setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(View view)
					{
						confirm();
					}
				});
			}
		}
	}

	protected void confirmRemove()
	{
		// Discarding asks for confirmation first; the negative button does nothing and leaves the
		// activity open.
		DialogHelper.show2Buttons(this,
				R.string.confirm,
				R.string.confirm_discard_picture,
				R.string.ok,
				R.string.cancel,
				new DialogHelper.Dialog2ButtonsCallback()
				{
					@Override public void onPositiveButton() {remove();}
					@Override public void onNegativeButton() {}
				});
	}

	protected void remove()
	{
		AndroidUtils.hideKeyboard(mEditText, this);

		// This uses the same RESULT_OK as confirm, so only the extra_remove_image flag tells the
		// caller the picture was discarded.
		Intent i = new Intent();
		i.setData(mUri);
		i.putExtra("extra_remove_image", true);
		setResult(RESULT_OK, i);
		finish();
	}

	protected void confirm()
	{
		AndroidUtils.hideKeyboard(mEditText, this);

		Intent i = new Intent();
		i.setData(mUri);
		// The mMarkup flag tells the caller whether mUri now points at a marked-up copy.
		i.putExtra("extra_caption", mCaption);
		i.putExtra("extra_image_marked_up", mMarkup);
		setResult(RESULT_OK, i);
		finish();
	}

	protected void markup()
	{
		DrawingActivity.startForResult(this, mUri);
	}

	@Override public void onBackPressed()
	{
		super.onBackPressed();
		AndroidUtils.hideKeyboard(mEditText, this);
	}

	/** Lifecycle ******************************************************************************* **/
	@Override protected void extractBundleInfo(Bundle savedInstance)
	{
		super.extractBundleInfo(savedInstance);

		if (savedInstance != null)
		{
			mUri = savedInstance.getParcelable(BUNDLE_URI);
			mCaption = savedInstance.getString(BUNDLE_CAPTION);
			mMarkup = savedInstance.getBoolean(BUNDLE_MARKUP, false);
		}
	}

	@Override protected void saveBundleInfo(Bundle outState)
	{
		super.saveBundleInfo(outState);

		outState.putParcelable(BUNDLE_URI, mUri);
		outState.putBoolean(BUNDLE_MARKUP, mMarkup);
		// The caption is saved from the field text, so an empty field is stored as an empty string
		// rather than null.
		outState.putString(BUNDLE_CAPTION, mEditText.getText().toString());
	}

	/** Listeners ******************************************************************************* **/
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK under request code 344 swaps in the returned URI and redraws; a
		// cancelled drawing leaves the image and the markup flag as they were.
		if (344 == requestCode && RESULT_OK == resultCode)
		{
			mUri = data.getData();
			mMarkup = data.getBooleanExtra("extra_image_marked_up", false);
			updateUI();
		}
	}

	@Override protected void userUpdated(User user)
	{
	}
}
