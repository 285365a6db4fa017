/*
 * Shows one media thumbnail in a selectable grid. bind loads the image from a local file or a URI,
 * shows the selection state and remembers the URI. Taps on the image and the edit button, and long
 * presses on the image, go to HolderListener with that remembered URI, so clicks only report a
 * useful value after bind has run.
 */
package com.daldetec.v2.adapters.viewholders;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.views.checkable.CheckableFrameLayout;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class ResourceMediaViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
   private final ImageView mSelector;
   public final CheckableFrameLayout mLayout;
   public final SimpleDraweeView draweeView;
   private Uri media;
   public final View edit;
   public final HolderListener clickListener;

   public interface HolderListener {
      void click(ResourceMediaViewHolder holder, Uri media, boolean isEdit);

      void longClick(ResourceMediaViewHolder holder, Uri media);
   }

   public ResourceMediaViewHolder(View view, HolderListener listener) {
      super(view);
      mLayout = (CheckableFrameLayout) view;
      draweeView = (SimpleDraweeView) view.findViewById(R.id.checkable);
      mSelector = (ImageView) view.findViewById(R.id.selector);
      edit = view.findViewById(R.id.edit);

      draweeView.setOnClickListener(this);
      draweeView.setOnLongClickListener(this);
      edit.setOnClickListener(this);

      clickListener = listener;
   }

   public void bind(Uri media, boolean isSelecting, boolean selected, int padding) {
      if (media != null) {
         File file = new File(media.getPath());

         // A path that names an existing local file is loaded through the file model; any other
         // URI, such as a network one, uses the URI loader with a placeholder, both at 192 by 192.
         if (file.isFile() && file.exists()) {
            ImageLoader.newLoad(new com.daldetec.v2.models.File(null, file.getPath(), null, null), "_192", draweeView, 192, 192);
         } else {
            ImageLoader.load(media, 192, 192, draweeView, R.drawable.ic_project_placeholder);
         }
      }

      if (isSelecting) {
         mSelector.setVisibility(View.VISIBLE);
      } else {
         mSelector.setVisibility(View.GONE);
      }

      // Selected items are inset by the given padding on every side so the checked frame shows
      // around the image; unselected items fill the cell.
      if (selected) {
         mLayout.setPadding(padding, padding, padding, padding);
      } else {
         mLayout.setPadding(0, 0, 0, 0);
      }

      mLayout.setChecked(selected);
      // The edit button appears only outside selection mode and for non-network media.
      edit.setVisibility(isSelecting || UriUtil.isNetworkUri(media) ? View.GONE : View.VISIBLE);
      this.media = media;
   }

   @Override
   public void onClick(View view) {
      if (clickListener != null) {
         // The image and the edit button share this handler, so the view's tag tells them apart; a
         // missing tag gives isEdit false.
         clickListener.click(this, media, "edit".equals(view.getTag()));
      }
   }

   @Override
   public boolean onLongClick(View view) {
      // Returns true only when a listener took the long press, so otherwise the event is left for
      // other handlers.
      if (clickListener != null) {
         clickListener.longClick(this, media);
         return true;
      }

      return false;
   }
}
