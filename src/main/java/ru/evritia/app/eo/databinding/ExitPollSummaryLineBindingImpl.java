/*
 * Binds one BulletinLine to a card row. The line's type sets the content background, the name's
 * text style and whether the value field shows; the line gives the titled name, and its value
 * fills the EditText. setLine marks bit 0x1 of mDirtyFlags and asks for a rebind, and
 * executeBindings then takes and clears the flags and pushes the values. Bit 0x2, set by
 * invalidateAll, also attaches a listener that writes edits in value back into the current line.
 */
package ru.evritia.app.eo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Pushes the BulletinLine number, name, type and votes into the row. It also writes text typed into
 * value back into the line, which makes value two-way.
 */
public class ExitPollSummaryLineBindingImpl extends ExitPollSummaryLineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    private long mDirtyFlags = -1L;

    public ExitPollSummaryLineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ExitPollSummaryLineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[3]
            );
        this.card.setTag(null);
        this.content.setTag(null);
        this.name.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the initial -1 becomes just bit 0x2. Because
                // 0x2 also lies inside the 0x3 mask, the next bind refreshes every view as well as
                // attaching the listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted, and it goes to setLine. Any other id changes nothing and returns
        // false.
        if (1 == variableId) {
            setLine((ru.evritia.app.eo.data.model.BulletinLine) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLine(@Nullable ru.evritia.app.eo.data.model.BulletinLine Line) {
        this.mLine = Line;
        synchronized(this) {
            // Only bit 0x1 is raised, so the next bind refreshes the views but leaves the text
            // listener as it was attached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields inside the line are observed. Changes made to a BulletinLine after setLine
        // reach the views only through another setLine or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setLine that runs during this bind
        // raises fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.evritia.app.eo.data.model.BulletinLine Line = mLine;
        ru.evritia.app.eo.data.model.LineType lineType = null;
        java.lang.String LineValue = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null line, type and value stay null, and those nulls are passed to every
                // adapter below.
                if (Line != null) {
                    // read BulletinLine.type
                    lineType = Line.getType();
                    // read BulletinLine.value
                    LineValue = Line.getValue();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ru.evritia.app.eo.common.BindingsKt.lineBackground(this.content, lineType);
            ru.evritia.app.eo.common.BindingsKt.bulletinTitleWithNumber(this.name, Line);
            ru.evritia.app.eo.common.BindingsKt.textStyle(this.name, lineType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, LineValue);
            ru.evritia.app.eo.common.BindingsKt.editTextVisibility(this.value, lineType);
        }
        // Example: right after construction the flags are 0x2, so both blocks run. After a later
        // setLine they are 0x1, and 0x1 & 0x2 = 0, so re-attaching the listener is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.value, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, valueandroidTextAttrChanged);
        }
    }
    private androidx.databinding.InverseBindingListener valueandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of BulletinLine.value
            //         is BulletinLine.value = textString
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(value);
            // BulletinLine != null
            boolean lineNotNull = false;
            // BulletinLine
            ru.evritia.app.eo.data.model.BulletinLine Line = mLine;

            lineNotNull = (Line) != (null);
            // Text typed while no line is set is dropped. Otherwise it overwrites the line's value
            // as a String.
            if (lineNotNull) {

                Line.setValue(((java.lang.String) (textString)));
            }
        }
    };
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): line
        flag 1 (0x2L): null
    flag mapping end*/
}
