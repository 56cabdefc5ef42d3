/*
 * Keeps the row's views in step with the line in mLine through a bitmask of pending work. setLine
 * and invalidateAll set bits and ask for a rebind, and executeBindings later takes and clears the
 * bits under the object's lock and applies them. The line's type picks the content background, the
 * name style and whether value is visible, while name gets its text from the whole line. The text
 * watcher is installed only on a full pass after invalidateAll, and its listener copies edits into
 * whatever line mLine holds at that moment.
 */
package ru.evritia.app.eo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Pushes the BulletinLine type, number, name and value into the row. It also writes text typed
 * into value back into the line, which makes value two-way.
 */
public class BulletinLineBindingImpl extends BulletinLineBinding {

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

    public BulletinLineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views, and the private constructor casts them by index 0 to 3
        // into card, content, name and value.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BulletinLineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[3]
            );
        // The view tags only served mapBindings in locating the views; setRootTag then ties the
        // root back to this binding so a later bind on it can find it.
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
                // This assigns rather than ORs, because 0x2 already passes the 0x3 test that
                // covers the line, so a pending 0x1 is folded in.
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
        // Only variable id 1, the line, is known here; any other id leaves the binding unchanged
        // and returns false.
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
        // The lock keeps this update from racing executeBindings, which reads and zeroes the same
        // flags.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and zeroed in one locked step, so a setLine that arrives during the
        // pass marks a fresh rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.evritia.app.eo.data.model.BulletinLine Line = mLine;
        ru.evritia.app.eo.data.model.LineType lineType = null;
        java.lang.String LineValue = null;

        // With a null line, lineType and LineValue stay null and every adapter below receives
        // null; for example, value's text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {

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
        // For example, the constructor leaves 0x2, so the first pass adds the watcher; a later
        // setLine leaves only 0x1, 0x1 & 0x2 is 0, and the watcher is not added again.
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
            // While no line is bound, typed text is dropped instead of stored.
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
