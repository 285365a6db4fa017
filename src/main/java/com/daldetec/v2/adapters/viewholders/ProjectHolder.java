/*
 * Shows one project as a list card. bind fills the title, cover image and schedule and progress
 * figures from a Project and its optional ProjectMatrix, and wires each button to the
 * OnProjectHolderClickListener. The options button stores the bound project in menuProject and
 * then asks for a context menu. onCreateContextMenu reads that stored project and builds a
 * PopupMenu whose items depend on whether userId is the project's owner, so a menu can only appear
 * after bind and a press of that button. Public holders hide the options row and button, and
 * setSkeletonVisibility swaps in a placeholder look while data loads.
 */
package com.daldetec.v2.adapters.viewholders;

import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.core.enums.UserTag;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.project.ProjectMatrix;
import com.daldetec.v2.utils.ThemeColorUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

public class ProjectHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
   private final TextView users;
   private final TextView title;
   private final TextView albums;
   private final ImageButton menu;
   private final LinearLayout titleBlurView;
   private final SimpleDraweeView cover;

   /**
    * May be null; every click handler below checks it before calling, so a holder without a
    * listener still binds and displays normally.
    */
   protected final OnProjectHolderClickListener listener;
   private final String userId;
   /**
    * Set only by the options button's click handler in bind, and read by onCreateContextMenu;
    * until that button is pressed, no popup is built.
    */
   protected Project menuProject;
   private static final String TAG = ProjectHolder.class.getSimpleName();
   private final TextView plans;
   private final TextView report;
   private final View optionsLayout;
   private final View optionsSkeletonLayout;
   private final View expectedCard;
   private final TextView expectedDate;
   private final TextView progressText;
   private final TextView progressLabel;
   private final TextView lastUpdateLabel;
   private final TextView lastUpdateText;

   /**
    * Extends PopupMenu's item listener so that the same object can be installed directly on the
    * options popup in onCreateContextMenu and receive the chosen item.
    */
   public interface OnProjectHolderClickListener extends PopupMenu.OnMenuItemClickListener {
      void users(View view, Project project);

      void albums(View view, Project project);

      void plans(View view, Project project);

      void report(View view, Project project);

      void click(View view, Project project);

      void menuProject(View view, Project project);

      @Override
      boolean onMenuItemClick(MenuItem item);
   }

   public ProjectHolder(final View view, OnProjectHolderClickListener listener, String userId, boolean isPublic) {
      super(view);
      titleBlurView = (LinearLayout) view.findViewById(R.id.titleBlurView);
      title = (TextView) view.findViewById(R.id.title);
      cover = (SimpleDraweeView) view.findViewById(R.id.cover);
      users = (TextView) view.findViewById(R.id.users);
      albums = (TextView) view.findViewById(R.id.albums);
      plans = (TextView) view.findViewById(R.id.plans);
      report = view.findViewById(R.id.report);
      menu = (ImageButton) view.findViewById(R.id.options);
      optionsLayout = view.findViewById(R.id.optionsLayout);
      expectedCard = view.findViewById(R.id.expectedCard);
      expectedDate = view.findViewById(R.id.expectedDate);
      progressText = view.findViewById(R.id.progressText);
      lastUpdateLabel = view.findViewById(R.id.lastUpdateLabel);
      lastUpdateText = view.findViewById(R.id.lastUpdateText);
      progressLabel = view.findViewById(R.id.progressLabel);
      optionsSkeletonLayout = view.findViewById(R.id.optionsSkeletonLayout);
      this.listener = listener;
      this.userId = userId;
      // Registers this holder as the context-menu builder for the whole item view, which is how
      // the options button's showContextMenu request ends up in onCreateContextMenu.
      view.setOnCreateContextMenuListener(this);

      // Public cards hide both the options row and the overflow button, so users in that mode
      // never reach the popup.
      if (isPublic) {
         optionsLayout.setVisibility(View.GONE);
         menu.setVisibility(View.GONE);
      } else {
         optionsLayout.setVisibility(View.VISIBLE);
         menu.setVisibility(View.VISIBLE);
      }
   }

   /**
    * While loading, the skeleton row replaces the real options row and the cover shows the
    * skeleton drawable; hiding the skeleton does not restore the cover, which is left for the next
    * bind to reload.
    */
   public void setSkeletonVisibility(boolean isVisible) {
      if (isVisible) {
         optionsSkeletonLayout.setVisibility(View.VISIBLE);
         optionsLayout.setVisibility(View.GONE);
         cover.setActualImageResource(R.drawable.skeleton);
      } else {
         optionsSkeletonLayout.setVisibility(View.GONE);
         optionsLayout.setVisibility(View.VISIBLE);
      }
   }

   public void bind(final Project project) {
      ThemeColorUtils.setPrimaryColor(titleBlurView);
      title.setText(project.getName());

      // Before layout the view reports 0, so each missing side falls back to 480 or 240 and the
      // loader always receives a non-zero size.
      int width = cover.getWidth(), height = cover.getHeight();

      if (width == 0) {
         width = 480;
      }

      if (height == 0) {
         height = 240;
      }

      ImageLoader.newLoad("_480", project, cover, width, height);

      users.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (listener != null) {
               listener.users(view, project);
            }
         }
      });

      albums.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (listener != null) {
               listener.albums(view, project);
            }
         }
      });

      // Projects without floor plans are dimmed to 0.6 alpha but keep the click listener below, so
      // the plans callback still fires.
      plans.setAlpha(project.getFloorPlanCount() == 0 ? 0.6f : 1);

      plans.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (listener != null) {
               listener.plans(view, project);
            }
         }
      });

      report.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (listener != null) {
               listener.report(view, project);
            }
         }
      });

      cover.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (listener != null) {
               listener.click(view, project);
            }
         }
      });

      menu.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Stored before the menu is requested because onCreateContextMenu builds its items
            // from this field.
            menuProject = project;

            if (listener != null) {
               listener.menuProject(view, project);
            }

            // The button has no context-menu listener of its own, so the request reaches the item
            // view's listener registered in the constructor.
            view.showContextMenu();
         }
      });

      ProjectMatrix matrix = project.getMatrix();

      // Without a matrix, every schedule and progress widget is hidden in the else branch at the
      // end.
      if (matrix != null) {
         Date plannedEnd = matrix.getPlannedEnd();
         Date endAt = project.getEndAt();
         progressLabel.setVisibility(View.VISIBLE);
         progressText.setVisibility(View.VISIBLE);
         expectedCard.setVisibility(View.VISIBLE);

         // An impact of 1 or more colours the date and progress red and appends a signed count to
         // the planned end, e.g. impact 3 gives "date (+3)".
         if (matrix.getExpectedImpact() >= 1) {
            expectedDate.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.red));
            progressText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.red));

            if (plannedEnd != null) {
               expectedCard.setVisibility(View.VISIBLE);
               expectedDate.setText(String.format("%s (+%d)", DateUtils.formatDate(plannedEnd,
                  itemView.getContext().getString(R.string.dateFormatExpected)), matrix.getExpectedImpact()));
            } else {
               // With no planned end, the date falls back to the project's endAt in black, while
               // the progress text stays red from the lines above.
               expectedDate.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.intercom_black));
               expectedCard.setVisibility(View.VISIBLE);
               expectedDate.setText(String.format("%s", DateUtils.formatDate(endAt,
                  itemView.getContext().getString(R.string.dateFormatExpected))));
            }
         } else {
            // Impact below 1 with a planned end is shown in green.
            if (plannedEnd != null) {
               expectedDate.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.green));
               progressText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.green));

               if (matrix.getExpectedImpact() == 0) {
                  expectedDate.setText(String.format("%s", DateUtils.formatDate(plannedEnd,
                     itemView.getContext().getString(R.string.dateFormatExpected))));
               } else {
                  // A negative impact prints its own minus sign, e.g. -2 gives "date (-2)"; an
                  // impact of exactly 0 shows only the date.
                  expectedDate.setText(String.format("%s (%d)", DateUtils.formatDate(plannedEnd,
                     itemView.getContext().getString(R.string.dateFormatExpected)), matrix.getExpectedImpact()));
               }
            } else {
               expectedDate.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.intercom_black));
               progressText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.intercom_black));
               expectedCard.setVisibility(View.VISIBLE);
               expectedDate.setText(String.format("%s", DateUtils.formatDate(endAt,
                  itemView.getContext().getString(R.string.dateFormatExpected))));
            }
         }

         // When an expected progress exists the text reads actual over expected, e.g. 0.4 and 0.5
         // give "40.00% / 50.00%"; otherwise only the overall progress is shown.
         if (matrix.getExpectedProjectProgress() > 0) {
            progressLabel.setText(itemView.getContext().getString(R.string.accomplished_expected));
            StringBuilder progress = new StringBuilder();
            progress.append(getProgress(matrix.getActualProjectProgress()));
            progress.append(" / ");
            progress.append(getProgress(matrix.getExpectedProjectProgress()));
            progressText.setText(progress);
         } else {
            progressLabel.setText(itemView.getContext().getString(R.string.made_progress));
            progressText.setText(getProgress(matrix.getProjectProgress()));
         }

         if (matrix.getLastTaskUpdate() != null) {
            int hoursDiff = getHoursDifference(matrix.getLastTaskUpdate());

            // Up to 48 hours is green, 49 to 168 hours (one week) orange, anything older red; a
            // future timestamp gives a negative difference and so counts as green.
            if (hoursDiff <= 48) {
               lastUpdateText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.green));
            } else if (hoursDiff > 48 && hoursDiff <= 168) {
               lastUpdateText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.palette_orange));
            } else {
               lastUpdateText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.red));
            }

            lastUpdateText.setVisibility(View.VISIBLE);
            lastUpdateLabel.setVisibility(View.VISIBLE);
            lastUpdateText.setText(DateUtils.formatDate(matrix.getLastTaskUpdate(), "MM/dd/yy HH:mm"));
         } else {
            lastUpdateText.setVisibility(View.GONE);
            lastUpdateLabel.setVisibility(View.GONE);
         }
      } else {
         progressLabel.setVisibility(View.GONE);
         progressText.setVisibility(View.GONE);
         expectedCard.setVisibility(View.GONE);
         lastUpdateText.setVisibility(View.GONE);
         lastUpdateLabel.setVisibility(View.GONE);
      }
   }

   /**
    * Turns a fraction into a percentage with two decimals, e.g. 0.1234 gives "12.34%";
    * String.format uses the default locale, so a comma decimal separator is replaced to give the
    * same dot form everywhere.
    */
   private String getProgress(float value) {
      float percentage = value * 100f;

      return String.format("%.2f%%", percentage).replace(",", ".");
   }

   /**
    * The millisecond gap is divided by 3,600,000 and truncated, so an update 90 minutes ago counts
    * as 1 hour.
    */
   private int getHoursDifference(Date date) {
      long difference = new Date().getTime() - date.getTime();

      return (int) (difference / (60 * 60 * 1000));
   }

   @Override
   public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
      // Shows nothing when no project was stored by the options button or no user id was given,
      // since ownership cannot be checked then.
      if (menuProject != null && userId != null) {
         boolean isOwner = menuProject.isUser(userId, UserTag.OWNER);
         // The items go into a PopupMenu anchored to the options button, not into the supplied
         // contextMenu, which is left empty.
         PopupMenu popup = new PopupMenu(view.getContext(), menu);

         if (listener != null) {
            popup.setOnMenuItemClickListener(listener);
         }

         popup.inflate(R.menu.menu_project_options);

         // Uses reflection on PopupMenu's internal helper to force icons on. If this fails, the
         // popup is shown without icons.
         try {
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object mPopupHelper = mPopup.get(popup);
            Class<?> classPopupHelper = mPopupHelper.getClass();
            Method setForceIcons = classPopupHelper.getDeclaredMethod(
               "setForceShowIcon", boolean.class);
            setForceIcons.invoke(mPopupHelper, true);
         } catch (Exception e) {
            Log.w(TAG, "error forcing menu icons to show", e);
         }

         // This local name hides the options-button field, so from here on menu means the popup's
         // item list.
         Menu menu = popup.getMenu();

         // Owners see reopen for completed projects and close for open ones, never both.
         if (isOwner) {
            if (menuProject.getCompletedAt() != null) {
               menu.findItem(R.id.open).setVisible(true);
               menu.findItem(R.id.close).setVisible(false);
            } else {
               menu.findItem(R.id.open).setVisible(false);
               menu.findItem(R.id.close).setVisible(true);
            }
         } else {
            // Non-owners lose edit, reopen and close; any other items in the inflated menu stay
            // visible.
            menu.findItem(R.id.edit).setVisible(false);
            menu.findItem(R.id.open).setVisible(false);
            menu.findItem(R.id.close).setVisible(false);
         }

         popup.show();
      }
   }
}
