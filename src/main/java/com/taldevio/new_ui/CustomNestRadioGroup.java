package com.taldevio.new_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * LinearLayout that acts like a RadioGroup but finds CompoundButtons at any nesting depth,
 * tracking the checked id in checkedId, where -1 means none. check() unchecks the old id, checks
 * the new one and reports the change. addView and onFinishInflate adopt a button that is already
 * checked. RadioCheckListener and HierarchyChangeWrapper, created in initialize, receive this
 * group and share its package-visible fields.
 */
public class CustomNestRadioGroup extends LinearLayout {

	int checkedId = -1;
	private RadioGroupCheckListener checkedListener;
	/**
	 * Raised around the setChildChecked calls in addView and onFinishInflate, and lowered before
	 * setCheckedId reports.
	 */
	boolean suppressListener = false;
	CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private HierarchyChangeWrapper hierarchyListener;

	public CustomNestRadioGroup(Context context) {
		super(context);
		initialize();
	}

	public CustomNestRadioGroup(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initialize();
	}

	private void initialize() {
		this.checkedId = -1;
		checkedChangeListener = new RadioCheckListener(this);
		hierarchyListener = new HierarchyChangeWrapper(this);
		// Calls super directly because this class's own setOnHierarchyChangeListener stores
		// callers' listeners in the wrapper instead.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	final void setChildChecked(int id, boolean checked) {
		CompoundButton compoundButton;
		View v = findViewById(id);
		if ((v != null) && (v instanceof CompoundButton)) {
			compoundButton = (CompoundButton) v;
			compoundButton.setChecked(checked);
		}
	}

	// 返回视图本身或其子视图中的第一个CompoundButton
	static CompoundButton findCheckedButton(View v) {
		CompoundButton compoundButton;
		if (v instanceof CompoundButton) {
			compoundButton = (CompoundButton) v;
			return compoundButton;
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			int count = g.getChildCount();
			for (int i = 0; i < count; i++) {
				compoundButton = findCheckedButton(g.getChildAt(i));
				if (compoundButton != null) {
					return compoundButton;
				}
			}
		}
		return null;
	}

	final void setCheckedId(int checkedId) {
		this.checkedId = checkedId;
		if (this.checkedListener != null) {
			this.checkedListener.onCheckedChanged(this, this.checkedId);
		}
	}

	@Override
	public RadioGroupLayoutParams generateLayoutParams(AttributeSet attributeSet) {
		return new RadioGroupLayoutParams(getContext(), attributeSet);
	}

	public void check(int id) {
		// Re-checking the current id returns with no callback, but check(-1) always clears and
		// reports, even when nothing was checked.
		if (id != -1 && (id == checkedId)) {
			return;
		}

		if (checkedId != -1) {
			setChildChecked(checkedId, false);
		}

		if (id != -1) {
			setChildChecked(id, true);
		}

		setCheckedId(id);
	}

	@Override
	public void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
		CompoundButton compoundButton = findCheckedButton(view);
		// Only the first CompoundButton inside the added view is examined, so a deeper checked
		// button in the same view is not adopted.
		if ((compoundButton != null) && compoundButton.isChecked()) {
			suppressListener = true;
			if (checkedId != -1) {
				setChildChecked(checkedId, false);
			}
			suppressListener = false;
			setCheckedId(compoundButton.getId());
		}
		super.addView(view, i, layoutParams);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
		return (layoutParams instanceof RadioGroupLayoutParams);
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		// -2 is WRAP_CONTENT for both width and height.
		return new RadioGroupLayoutParams(-2, -2);
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (checkedId != -1) {
			suppressListener = true;
			setChildChecked(checkedId, true);
			suppressListener = false;
			setCheckedId(checkedId);
		}
	}

	public void setOnCheckedChangeListener(RadioGroupCheckListener onCheckedChangeListener) {
		this.checkedListener = onCheckedChangeListener;
	}

	@Override
	public void setOnHierarchyChangeListener(
			android.view.ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener) {
		// Keeps the wrapper from initialize installed as the view's listener and only swaps what
		// it holds.
		hierarchyListener.wrappedListener = onHierarchyChangeListener;
	}
}
