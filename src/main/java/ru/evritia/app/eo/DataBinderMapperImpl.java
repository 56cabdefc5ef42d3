/*
 * Maps three layouts to their Android data binding classes. getDataBinder turns a resource layout
 * id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag,
 * and builds the matching binding. getLayoutId goes the other way, from tag text to resource id.
 * The nested holders keep the tag table and the bindable-name table, and collectDependencies
 * returns the base adapters mapper.
 */
package ru.evritia.app.eo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import ru.evritia.app.eo.databinding.BulletinLineBindingImpl;
import ru.evritia.app.eo.databinding.ExitPollSummaryLineBindingImpl;
import ru.evritia.app.eo.databinding.ObserverLineBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 so that 0, which SparseIntArray.get returns for an absent key,
   * means an unknown layout.
   */
  private static final int LAYOUT_BULLETINLINE = 1;

  private static final int LAYOUT_EXITPOLLSUMMARYLINE = 2;

  private static final int LAYOUT_OBSERVERLINE = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.evritia.app.eo.R.layout.bulletin_line, LAYOUT_BULLETINLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.evritia.app.eo.R.layout.exit_poll_summary_line, LAYOUT_EXITPOLLSUMMARYLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.evritia.app.eo.R.layout.observer_line, LAYOUT_OBSERVERLINE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an id that is not one of the three layouts gets 0 here, skips the switch and ends
    // in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag ties the inflated view to a layout, so a null tag throws instead of returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BULLETINLINE: {
          // The layout id alone is not enough. The tag must equal this exact string, or an
          // IllegalArgumentException reports the tag it received.
          if ("layout/bulletin_line_0".equals(tag)) {
            return new BulletinLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bulletin_line is invalid. Received: " + tag);
        }
        case  LAYOUT_EXITPOLLSUMMARYLINE: {
          if ("layout/exit_poll_summary_line_0".equals(tag)) {
            return new ExitPollSummaryLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for exit_poll_summary_line is invalid. Received: " + tag);
        }
        case  LAYOUT_OBSERVERLINE: {
          if ("layout/observer_line_0".equals(tag)) {
            return new ObserverLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for observer_line is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // None of the three layouts has a case for a views array, so a known layout with a tag falls
      // through to null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both yield 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id other than 0 or 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // One dependency mapper, from the data binding base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static holder whose table is built only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "line");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps tag text to resource layout id, the inverse of the tag checks in getDataBinder. It is
     * built on the first getLayoutId call with a non-null tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/bulletin_line_0", ru.evritia.app.eo.R.layout.bulletin_line);
      sKeys.put("layout/exit_poll_summary_line_0", ru.evritia.app.eo.R.layout.exit_poll_summary_line);
      sKeys.put("layout/observer_line_0", ru.evritia.app.eo.R.layout.observer_line);
    }
  }
}
