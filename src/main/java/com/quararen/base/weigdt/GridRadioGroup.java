/*
 * Enforces single selection among RadioButton children of a grid layout. A hierarchy listener
 * installed at construction gives each added RadioButton an id if it lacks one and attaches a
 * shared check tracker. When a button is checked, the tracker unchecks the previously recorded
 * button and records the new id. The isProcessingCheck flag is raised around each programmatic
 * check change so that the tracker ignores the callback it causes. addView and onFinishInflate
 * cover buttons that arrive already checked.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.RadioButton;

import androidx.annotation.IdRes;
import androidx.annotation.RequiresApi;

/**
 * RadioButton
 */
public class GridRadioGroup extends GridLayout {

    /**
     * Id of the recorded checked button, or -1 before any has been recorded.
     */
    private int checkedId = -1;

    /**
     * Reentrancy guard: while true, the tracker returns without acting.
     */
    private boolean isProcessingCheck = false;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private PassThroughHierarchyChangeListener passThroughListener;

    public GridRadioGroup(Context context) {
        super(context);
        initListeners();
    }

    public GridRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    /**
     * Record checked item id
     * @param id
     */
    private void setCheckedId(@IdRes int id) {
        checkedId = id;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // This runs before super.addView, so the tracker is not yet attached; the previous button
        // has to be unchecked here by hand.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                isProcessingCheck = true;
                if (checkedId != -1) {
                    setRadioChecked(checkedId, false);
                }
                isProcessingCheck = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    public int getCheckedId() {
        return checkedId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (checkedId != -1) {
            isProcessingCheck = true;
            // Re-applies the checked state to the recorded button while the tracker is muted.
            setRadioChecked(checkedId, true);
            isProcessingCheck = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // The caller's listener is stored inside the pass-through listener instead of replacing
        // it, so the button wiring keeps working.
        passThroughListener.listener = listener;
    }

    private void initListeners() {
        checkedChangeListener = new CheckedStateTracker();
        passThroughListener = new PassThroughHierarchyChangeListener();
        super.setOnHierarchyChangeListener(passThroughListener);
    }
    /**
     * Find the childView of the radioGroup and set or cancel the selection
     *
     * @param id id of the child RadioButton
     * @param checked checked or not
     */
    private void setRadioChecked(int id, boolean checked) {
        View childRadio = findViewById(id);
        if (childRadio != null && childRadio instanceof RadioButton)
            ((RadioButton) childRadio).setChecked(checked);
    }

    /**
     * RadioButton checked status change callback
     */
    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Example: with A recorded and B tapped, the guard goes up, A is unchecked and A's own
            // callback returns here, then the guard drops and B's id is recorded.
            if (isProcessingCheck) {
                return;
            }
            // Record that a selection is being processed
            isProcessingCheck = true;
            if (checkedId != -1) {
                // Cancel selection
                setRadioChecked(checkedId, false);
            }
            // Selection processing finished
            isProcessingCheck = false;
            // isChecked is not read; the id of whichever button fired is recorded.
            int id = buttonView.getId();
            // Save the id of the selected radioButton
            setCheckedId(id);
        }
    }

    /**
     * Wires RadioButton children up and passes hierarchy changes on to the caller's listener
     */
    private class PassThroughHierarchyChangeListener implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener listener;

        /**
         * onChildViewAdded
         *
         * @param parent childView-parent
         * @param child  childView
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onChildViewAdded(View parent, View child) {

            // Only direct children are wired, while setRadioChecked finds ids at any depth through
            // findViewById.
            if (parent == GridRadioGroup.this && child instanceof RadioButton) {
                if (child.getId() == NO_ID) {
                    // Selection is tracked by id, so each button needs one; generateViewId needs
                    // API 17, hence the annotation.
                    child.setId(View.generateViewId());
                }
                ((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
            }

            // The caller's listener is told after the internal wiring is done.
            if (listener != null) {
                listener.onChildViewAdded(parent, child);
            }
        }

        /**
         * onChildViewRemoved
         *
         * @param parent childView-parent
         * @param child  childView
         */
        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Detaching the tracker stops a removed button from changing checkedId.
            if (parent == GridRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }

            if (listener != null) {
                listener.onChildViewRemoved(parent, child);
            }
        }
    }
}
