/*
 * Token input field for choosing project members. Each UserProject is rendered as a chip from the
 * shared chip_userdata layout, with the member's name and, if an image URL exists, a small
 * Fresco-loaded avatar. The token library asks getViewForObject for a chip whenever an object is
 * added, and defaultObject when typed text has to become a token, which here never yields a
 * member.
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
import com.daldetec.v2.models.user.UserProject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tokenautocomplete.TokenCompleteTextView;

public class ProjectUserCompleteTextView extends TokenCompleteTextView<UserProject> {
    public ProjectUserCompleteTextView(Context context) {
        super(context);
    }

    public ProjectUserCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProjectUserCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(UserProject users) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the parent only supplies layout params and the inflated chip
        // stays detached until the library uses it.
        View view = l.inflate(R.layout.chip_userdata, (ViewGroup) getParent(), false);

        ((TextView) view.findViewById(R.id.name)).setText(users.getName());

        // The avatar request is skipped for a null URL, leaving the layout's default content in
        // the image view.
        if(users.getImageURL() != null) {
            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);

            // Size hint in pixels for decoding: a large source photo is scaled down near 50x50
            // before display, not kept at full resolution.
            int width = 50;
            int height = 50;
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(users.getImageURL()))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();

            // Reusing the old controller avoids building fresh state on rebinding, and
            // tap-to-retry allows another load after a failure.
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
     * Always null, so free text typed into the field is not turned into a UserProject chip.
     */
    @Override
    protected UserProject defaultObject(String s) {
        return null;
    }

}
