/*
 * Token input field for picking users. Each selected UserVM is drawn as a chip holding the user's
 * name and, when a URL is present, an avatar decoded at about 50x50 pixels through Fresco. The
 * token library calls getViewForObject for each added object and defaultObject to turn typed text
 * into one; this class never builds a user from typed text.
 */
package com.daldetec.v2.views.chips;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetec.R;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tokenautocomplete.TokenCompleteTextView;

public class NoteUserCompleteTextView extends TokenCompleteTextView<UserVM> {
    public NoteUserCompleteTextView(Context context) {
        super(context);
    }

    public NoteUserCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteUserCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(UserVM users) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only so the chip's layout params resolve; attachToRoot is false, so
        // the chip is returned unattached for the caller to place.
        View view = l.inflate(R.layout.chip_userdata, (ViewGroup) getParent(), false);

        ((TextView) view.findViewById(R.id.name)).setText(users.getName());

        // With no URL, no request is made and the image view keeps whatever the chip layout gives
        // it.
        if (users.getURL() != null) {
            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);

            // ResizeOptions asks the pipeline to decode near 50x50 pixels rather than at full
            // size, which keeps small chips cheap in memory.
            int width = 50;
            int height = 50;
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(users.getURL()))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();

            // Passing the image's current controller lets Fresco reuse it, and tap-to-retry lets
            // the user reload an avatar that failed.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(image.getController())
                    .setTapToRetryEnabled(true)
                    .build();

            image.setController(controller);
        }


        return view;
    }

    /**
     * Returning null means typed text alone never becomes a chip; only existing UserVM objects can
     * be added.
     */
    @Override
    protected UserVM defaultObject(String s) {
        return null;
    }

}
