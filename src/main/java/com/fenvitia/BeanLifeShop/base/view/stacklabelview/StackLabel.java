/*
 * Keeps a list of strings and a list of selected indices into it, and shows both as a FlowLayout
 * of label views followed by one reused input box. The calls that change the labels, the select
 * mode or the edit slot change these two lists first and then call reloadViews. reloadViews drops
 * every child and builds them again, so no label view is ever patched in place. Selection is
 * stored by position, so any change to the order of the list must also remap selectIndexList, as
 * removeWithSelect does.
 */
package com.fenvitia.BeanLifeShop.base.view.stacklabelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.view.FlowLayout;
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnEditLabelEditorAction;
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnImgDeleteClickListener;
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnLabelClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapping row of labels, each with a delete mark. The list given to setLabels is kept (not
 * copied). While the edit label is visible (the default), the last entry of that list is not a
 * label but the hint of an input box at the end of the row; when the keyboard goes down
 * (keyboardIsPopup(false)) or Done is pressed without an editor-action listener, the typed text
 * becomes a new label just before that box.
 * <p>
 * In select mode a tap toggles the label's selection, after OnLabelClickListener has been told,
 * so the listener still sees the state from before the tap. maxSelectNum 1 makes a tap replace
 * the selection, a larger number caps it, 0 leaves it open. The delete mark only reports to
 * OnImgDeleteClickListener; removeWithSelect does the removal.
 */
public class StackLabel extends FlowLayout {

    private List<String> labels = new ArrayList<>();
    /**
     * Holds positions into labels, not label strings; a position only means something for the list
     * it came from, which is why setLabels clears it and removeWithSelect remaps it.
     */
    private final List<Integer> selectIndexList = new ArrayList<>();
    private boolean selectMode = false;
    /**
     * A value of 0 or less means no cap; toggleSelect and commitEditLabel handle 1 and larger
     * values.
     */
    private int maxSelectNum = 0;
    /**
     * Only compared against VISIBLE, so INVISIBLE and GONE both turn the last entry back into an
     * ordinary label.
     */
    private int editLabelVisible = VISIBLE;
    private boolean notRefreshSelect = false;

    private OnLabelClickListener onLabelClickListener;
    private OnImgDeleteClickListener onImgDeleteClickListener;
    private OnEditLabelEditorAction onEditLabelEditorAction;

    /**
     * Created once and added again on every rebuild, so text already typed into it survives
     * reloadViews.
     */
    private final EditText editLabel;

    public StackLabel(Context context) {
        this(context, null);
    }

    public StackLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and scaled by density; for example, 8dp at density 3.0 gives 24px
        // of spacing.
        float density = getResources().getDisplayMetrics().density;
        setHorizontalSpacing((int) (8 * density));
        setVerticalSpacing((int) (8 * density));

        editLabel = new EditText(context);
        editLabel.setSingleLine(true);
        editLabel.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        editLabel.setMinWidth((int) (100 * density));
        editLabel.setPadding((int) (10 * density), (int) (6 * density), (int) (10 * density), (int) (6 * density));
        GradientDrawable editBg = new GradientDrawable();
        editBg.setCornerRadius(4 * density);
        editBg.setColor(Color.WHITE);
        // The stroke is at least 1px so the border still shows at low density: at density 0.75,
        // Math.max gives 1.
        editBg.setStroke((int) Math.max(1, density), Color.parseColor("#DDDDDD"));
        editLabel.setBackground(editBg);
        editLabel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A custom action listener replaces the built-in handling, so Done no longer
                // commits the text here.
                if (onEditLabelEditorAction != null) {
                    return onEditLabelEditorAction.onEditorAction(v, actionId, event);
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    commitEditLabel();
                    return true;
                }
                return false;
            }
        });
    }

    // ---------------------------------------------------------------- labels

    public void setLabels(List<String> labels) {
        // The caller's list is used directly, so inserts and removals made here go into it unless
        // it is fixed-size; old selection indices are dropped.
        this.labels = labels == null ? new ArrayList<String>() : labels;
        selectIndexList.clear();
        reloadViews();
    }

    public List<String> getLabels() {
        return labels;
    }

    private boolean hasEditSlot() {
        // An empty list has no entry to use as the hint, so no input box is shown even when the
        // edit label is visible.
        return editLabelVisible == VISIBLE && !labels.isEmpty();
    }

    /** Number of entries shown as labels (the edit slot excluded). */
    private int labelCount() {
        // Example: ["a", "b", "Add"] with the edit label visible gives 2 labels and the hint
        // "Add"; with it hidden, 3 labels.
        return hasEditSlot() ? labels.size() - 1 : labels.size();
    }

    private int indexOfLabel(String label) {
        int count = labelCount();
        for (int i = 0; i < count; i++) {
            // TextUtils.equals counts two nulls as equal. The hint entry is not searched, so text
            // equal to the hint can still become a label. With duplicates, the first index wins.
            if (TextUtils.equals(labels.get(i), label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the row from the label list and the selection.
     */
    public void reloadViews() {
        // Removing all children also detaches editLabel, which it must be before it can be added
        // again.
        removeAllViews();
        int count = labelCount();
        for (int i = 0; i < count; i++) {
            addView(createLabelView(i, labels.get(i)));
        }
        if (hasEditSlot()) {
            editLabel.setHint(labels.get(labels.size() - 1));
            addView(editLabel);
        }
    }

    /**
     * index and label are fixed when the view is built; they stay correct only because every
     * change to the list rebuilds the views.
     */
    private View createLabelView(final int index, final String label) {
        float density = getResources().getDisplayMetrics().density;
        // Selection is read once here and never updated on this view, which is why every selection
        // change rebuilds the row.
        boolean selected = selectIndexList.contains(index);
        int mainColor = ContextCompat.getColor(getContext(), R.color.colorMain);

        final LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding((int) (10 * density), (int) (6 * density), (int) (6 * density), (int) (6 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * density);
        bg.setColor(selected ? mainColor : Color.parseColor("#F5F5F5"));
        item.setBackground(bg);
        item.setSelected(selected);

        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        item.addView(text);

        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        delete.setTextColor(selected ? Color.WHITE : Color.parseColor("#999999"));
        delete.setPadding((int) (6 * density), 0, 0, 0);
        item.addView(delete);

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick(index, StackLabel.this, item, label);
                }
                if (selectMode) {
                    toggleSelect(index);
                }
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgDeleteClickListener != null) {
                    onImgDeleteClickListener.onImageViewDeleteClick(index, StackLabel.this, item, label);
                }
            }
        });
        return item;
    }

    private void toggleSelect(int index) {
        // Boxing makes remove() use the Object overload; with a plain int, List.remove would
        // delete by position instead of by value.
        Integer boxed = index;
        if (selectIndexList.contains(boxed)) {
            selectIndexList.remove(boxed);
        } else if (maxSelectNum == 1) {
            selectIndexList.clear();
            selectIndexList.add(boxed);
        } else if (maxSelectNum <= 0 || selectIndexList.size() < maxSelectNum) {
            selectIndexList.add(boxed);
        }
        reloadViews();
    }

    // ---------------------------------------------------------------- selection

    /**
     * Turns select mode on or off and selects the labels named in selectLabels.
     */
    public void setSelectMode(boolean selectMode, List<String> selectLabels) {
        this.selectMode = selectMode;
        // The selection is cleared even when select mode is turned off; names not found among the
        // labels, and repeated names, are skipped.
        selectIndexList.clear();
        if (selectMode && selectLabels != null) {
            for (String s : selectLabels) {
                int index = indexOfLabel(s);
                if (index >= 0 && !selectIndexList.contains(index)) {
                    selectIndexList.add(index);
                }
            }
        }
        reloadViews();
    }

    public boolean labelIsSelect(String label) {
        int index = indexOfLabel(label);
        return index >= 0 && selectIndexList.contains(index);
    }

    public List<Integer> getSelectIndexList() {
        // Returns the live list, so changes the caller makes show up at the next rebuild.
        return selectIndexList;
    }

    public void clearSelectindex() {
        // The views are not rebuilt here, so labels stay highlighted until the next reloadViews.
        selectIndexList.clear();
    }

    /**
     * Removes the label and its selection; later selected labels keep theirs.
     */
    public void removeWithSelect(String label) {
        int index = indexOfLabel(label);
        if (index < 0) {
            return;
        }
        try {
            labels.remove(index);
        } catch (UnsupportedOperationException e) {
            labels = new ArrayList<>(labels);
            labels.remove(index);
        }
        // Example: with [0, 2, 4] selected and index 2 removed, 0 stays, 2 is dropped and 4
        // becomes 3, giving [0, 3].
        List<Integer> shifted = new ArrayList<>();
        Iterator<Integer> it = selectIndexList.iterator();
        while (it.hasNext()) {
            int i = it.next();
            if (i < index) {
                shifted.add(i);
            } else if (i > index) {
                shifted.add(i - 1);
            }
        }
        selectIndexList.clear();
        selectIndexList.addAll(shifted);
        reloadViews();
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        // The current selection is not trimmed to the new cap.
        this.maxSelectNum = maxSelectNum;
    }

    // ---------------------------------------------------------------- edit label

    public void setEditLabelVisible(int visibility) {
        // This decides whether the last entry is a hint or a label, so the row is rebuilt;
        // selectIndexList is left as it is.
        this.editLabelVisible = visibility;
        reloadViews();
    }

    public boolean getNotRefreshSelect() {
        return notRefreshSelect;
    }

    /**
     * When set, a label added from the input box is not selected; otherwise it is selected as
     * well (in select mode, room permitting).
     */
    public void setNotRefreshSelect(boolean notRefreshSelect) {
        this.notRefreshSelect = notRefreshSelect;
    }

    /**
     * Keyboard shown or hidden; hiding it turns the typed text into a label.
     */
    public void keyboardIsPopup(boolean isPopup) {
        if (!isPopup) {
            commitEditLabel();
        }
    }

    private void commitEditLabel() {
        // Text made only of spaces counts as empty and is left in the box; focus is cleared in
        // every case.
        String text = editLabel.getText().toString().trim();
        editLabel.clearFocus();
        if (text.isEmpty() || !hasEditSlot()) {
            return;
        }
        // The box is emptied before the duplicate check, so typing an existing label clears it
        // without adding anything.
        editLabel.setText("");
        if (indexOfLabel(text) >= 0) {
            return;
        }
        // Inserting just before the hint keeps the hint last. Example: ["a", "b", "Add"] gives
        // insertAt 2 and ["a", "b", "new", "Add"]; every selected index is below 2, so none needs
        // shifting.
        int insertAt = labels.size() - 1;
        try {
            labels.add(insertAt, text);
        } catch (UnsupportedOperationException e) {
            labels = new ArrayList<>(labels);
            labels.add(insertAt, text);
        }
        if (!notRefreshSelect && selectMode) {
            // With a cap of 1 the new label replaces the selection; with a larger cap it is added
            // only while there is room.
            if (maxSelectNum == 1) {
                selectIndexList.clear();
            }
            if (maxSelectNum <= 0 || selectIndexList.size() < maxSelectNum) {
                selectIndexList.add(insertAt);
            }
        }
        reloadViews();
    }

    // ---------------------------------------------------------------- listeners

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public void setOnImgDeteleClickListener(OnImgDeleteClickListener listener) {
        this.onImgDeleteClickListener = listener;
    }

    public void setOnEditLabelEditorAction(OnEditLabelEditorAction action) {
        this.onEditLabelEditorAction = action;
    }

    /** Drops the listeners and the views. */
    protected void releaseAll() {
        // Clears the callbacks so this view no longer holds references to them.
        onLabelClickListener = null;
        onImgDeleteClickListener = null;
        onEditLabelEditorAction = null;
        removeAllViews();
    }
}
