/*
 * Displays one page of a plan as a zoomable tiled image with marker pins, and in edit mode lets
 * the user add, drag and remove a single pin. onCreateView builds the tile view from the base URL,
 * page and pixel size, and onViewCreated wires the add button and places the given markers. Each
 * pin is an ImageView tagged with its Marker. Drag events come back through removeMarker and
 * moveMarker, and each add or remove updates the add button. The tile view is paused, resumed and
 * destroyed along with the fragment, and the host reads the edited markers through getMarkerList.
 */
package com.daldetec.v2.fragments.plan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.daldetec.R;
import com.daldetec.v2.activities.plan.PlanViewActivity;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.views.BitmapProviderPicasso;
import com.daldetec.v2.views.OnPinDragListener;
import com.daldetec.view.ConstructOnLongClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qozix.tileview.TileView;

import java.util.ArrayList;
import java.util.List;

public class PlanViewFragment extends Fragment implements OnPinDragListener.PinDragListener {

    private FloatingActionButton fab;

    private int width;
    private int height;
    private int page;
    private boolean editMode;
    protected TileView tileView;

    private String baseUrl;
    private String fileId;
    private List<Marker> markerList;

    private PlanViewActivity listener;

    /**
     * A null marker list becomes an empty one, so later adds need no check; like the other inputs
     * it is held only in fields.
     */
    public static PlanViewFragment newInstance(String baseUrl, String fileId, int page , int width, int height,
                                               List<Marker> markerList, boolean editMode) {
        PlanViewFragment fragment = new PlanViewFragment();
	    fragment.baseUrl = baseUrl;
	    fragment.fileId = fileId;
	    fragment.page = page;
	    fragment.width = width;
	    fragment.height = height;
	    fragment.editMode = editMode;
	    fragment.markerList = markerList;
	    if (fragment.markerList == null){
		    fragment.markerList = new ArrayList<>();
	    }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_view, container, false);
        fab = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
	    initTileView();
	    FrameLayout contentLayout = (FrameLayout) view.findViewById(R.id.contentLayout);
        contentLayout.addView(tileView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
	    fab.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// Drop the new pin at the centre of the visible area, in unscaled plan coordinates
		    	long x = (long) ((tileView.getScrollX() + tileView.getWidth() / 2) / tileView.getScale());
			    long y = (long) ((tileView.getScrollY() + tileView.getHeight() / 2) / tileView.getScale());
			    // Example: scroll x 400, view width 1000 and scale 0.5 give (400 + 500) / 0.5 =
			    // 1800; width / 2 is integer division and the result is truncated to a long.
			    addNewPin(x, y);
		    }
	    });
	    setAddButtonVisibility();
	    addPins();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PlanViewActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must be PlanViewActivity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void initTileView() {
        tileView = new TileView(getActivity());
        // set the image size in pixels
        tileView.setSize(width, height);
        // define where to find the tiles for each detail level
	    String baseUrl = this.baseUrl + "/" + page + "/zoom_";
	    tileView.addDetailLevel(0.125f, baseUrl + "12.5/tile_%d_%d.png");
	    tileView.addDetailLevel(0.25f, baseUrl + "25/tile_%d_%d.png" );
	    tileView.addDetailLevel(0.5f, baseUrl + "50/tile_%d_%d.png" );
        // Starts at the lowest detail level, one eighth of full size.
        tileView.setScale(0.125f);

        // Offsets of -0.5 and -1 put each pin's bottom centre on its coordinate, so the tip of the
        // pin marks the spot.
        tileView.setMarkerAnchorPoints(-0.5f,-1f);
        // set the map bounds to our CRS
        tileView.defineBounds(0, 0, width, height);
        tileView.setBitmapProvider(new BitmapProviderPicasso());
	    if (editMode){
		    // Dragging is handled only in edit mode; the drag listener reports back through the
		    // PinDragListener methods below.
		    tileView.setOnDragListener(new OnPinDragListener(this, 0, width, height));
	    }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tileView != null) {
            tileView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tileView != null) {
            tileView.destroy();
            // Nulled so the null checks in onPause and onResume skip the destroyed view.
            tileView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tileView != null) {
            tileView.resume();
        }
    }

    private ImageView createPin(Marker marker) {
        ImageView pin = new ImageView(getActivity());
        int size = getResources().getDimensionPixelSize(R.dimen.pin_size);
        pin.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        pin.setImageResource(R.drawable.pin);
        // The tag carries the Marker, so code that holds only the view can recover its model.
        pin.setTag(marker);
        if (editMode) {
            pin.setOnLongClickListener(new ConstructOnLongClickListener());
        }
	    return pin;
    }

    private void addPins(){
	    if (markerList != null) {
		    int count = markerList.size();
		    if (count > 0) {
			    for (int i = 0; i < count; i++) {
				    Marker pin = markerList.get(i);
				    ImageView marker = createPin(pin);
				    // Each stored marker is placed using its getWidth and getHeight values as the
				    // x and y coordinates.
				    tileView.addMarker(marker, pin.getWidth(), pin.getHeight(), null, null);
			    }
		    }
	    }
    }

	protected void addNewPin(long x, long y) {
    	// Only one pin is allowed. A second add shows the pin limit message instead, through the
    	// host's layout utilities when available, or else as a plain toast.
    	if (markerList.size() < 1) {
			Marker pin = new Marker(fileId, x, y, page);
			ImageView marker = createPin(pin);
			tileView.addMarker(marker, x, y, null, null);
			markerList.add(pin);
		} else{
    		if (listener != null && listener.getLayoutUtils() != null) {
    			listener.getLayoutUtils().showToastMessage(R.string.pin_limit);
		    } else {
			    Toast.makeText(getContext(), R.string.pin_limit, Toast.LENGTH_SHORT).show();
		    }
	    }
		setAddButtonVisibility();
	}

	@Override
	public void removeMarker(Marker pin, View view) {
    	tileView.removeMarker(view);
    	// List.remove matches by equals and drops the first match; the smaller count lets the add
    	// button appear again.
    	markerList.remove(pin);
    	setAddButtonVisibility();
	}

	@Override
	public void moveMarker(View view, double x, double y) {
    	tileView.addMarker(view, x, y, null, null);
	}

	@Override
	public void changeToolbar(int title, int icon) {
    	// listener is null once the fragment is detached, so this callback relies on the fragment
    	// still being attached.
    	listener.changeToolbar(title, icon);
	}

	private void setAddButtonVisibility() {
		if (editMode) {
			// Example: in edit mode with no pins the button is visible, and after one pin is added
			// it is gone.
			fab.setVisibility(markerList != null && markerList.size() < 1 ? View.VISIBLE : View.GONE);
		} else {
			fab.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the live list rather than a copy, so the host sees every add and remove.
	 */
	public List<Marker> getMarkerList() {
		return markerList;
	}
}
