/*
 * Maps layout resource ids and view tags to the generated data binding classes for five layouts. A
 * static table turns each layout id into a small key from 1 to 5. getDataBinder uses that key to
 * pick a binding class, checks the view's tag against the decoded tag string expected for that
 * layout, and only then builds the binding. LayoutIdLookup and BrNameLookup give the reverse
 * lookups, from tag to layout id and from BR id to name. collectDependencies adds the base
 * adapters mapper so its bindings are resolved as well.
 */
package com.app.booster;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.ActivityMainBinding;
import app.core.FragmentMainMoreBinding;
import app.core.FragmentNewListBinding;
import app.core.FragmentHotNewsBinding;
import app.core.NewsItemLayoutBinding;
import app.core.StringDecoder;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These keys, 1 to 5, equal the values put into layoutIdKeys below, and the switch in
   * getDataBinder uses the same numbers as literals.
   */
  private static final int layoutKeyOne = 1;
  
  private static final int layoutKeyTwo = 2;
  
  private static final int layoutKeyThree = 3;
  
  private static final int layoutKeyFour = 4;
  
  private static final int layoutKeyFive = 5;
  
  /**
   * SparseIntArray.get returns 0 for an absent key, so any positive value marks one of the five
   * known layouts.
   */
  private static final SparseIntArray layoutIdKeys = new SparseIntArray(5);
  
  static {
    layoutIdKeys.put(R.layout.activity_main, 1);
    layoutIdKeys.put(R.layout.fragment_hot_news, 2);
    layoutIdKeys.put(R.layout.fragment_main_more, 3);
    layoutIdKeys.put(R.layout.fragment_new_list, 4);
    layoutIdKeys.put(R.layout.news_item_layout, 5);
  }
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds a single mapper, the base adapters library's own DataBinderMapperImpl.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id other than 0, 1 or 2.
    return BrNameLookup.brNames.get(id);
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // For a known layout whose first view has no tag, this throws; in every other case the method
    // returns null.
    if (views != null && views.length != 0 && layoutIdKeys.get(layoutId) > 0 && 
      views[0].getTag() == null)
      throw new RuntimeException(StringDecoder.decode("")); 
    return null;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout gives key 0, which skips the block and returns null.
    int localizedLayoutId = layoutIdKeys.get(layoutId);
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A known layout's root view must carry a tag, since the tag decides whether the binding can
      // be built.
      if (tag == null)
        throw new RuntimeException(StringDecoder.decode("")); 
      // Each case compares the tag with that layout's decoded tag string and throws
      // IllegalArgumentException, with the tag appended, on a mismatch. Key 1 breaks out and is
      // checked after the switch; for example, activity_main maps to 1, reaches the check below
      // and yields ActivityMainBinding.
      switch (localizedLayoutId) {
        default:
          return null;
        case 5:
          if (StringDecoder.decode("").equals(tag))
            return (ViewDataBinding)new NewsItemLayoutBinding(bindingComponent, view); 
          throw new IllegalArgumentException(StringDecoder.decode("") + tag);
        case 4:
          if (StringDecoder.decode("").equals(tag))
            return (ViewDataBinding)new FragmentNewListBinding(bindingComponent, view); 
          throw new IllegalArgumentException(StringDecoder.decode("") + tag);
        case 3:
          if (StringDecoder.decode("").equals(tag))
            return (ViewDataBinding)new FragmentMainMoreBinding(bindingComponent, view); 
          throw new IllegalArgumentException(StringDecoder.decode("") + tag);
        case 2:
          if (StringDecoder.decode("").equals(tag))
            return (ViewDataBinding)new FragmentHotNewsBinding(bindingComponent, view); 
          throw new IllegalArgumentException(StringDecoder.decode("") + tag);
        case 1:
          break;
      } 
      if (StringDecoder.decode("").equals(tag))
        return (ViewDataBinding)new ActivityMainBinding(bindingComponent, view); 
      throw new IllegalArgumentException(StringDecoder.decode("") + tag);
    } 
    return null;
  }
  
  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unmapped tag both return 0.
    if (tag == null)
      return 0; 
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return (tmpVal == null) ? 0 : tmpVal.intValue();
  }
  
  public static class LayoutIdLookup {
    /**
     * Maps each decoded tag string to its layout resource id; getLayoutId reads it.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(5);
    
    static {
      layoutIds.put(StringDecoder.decode(""), Integer.valueOf(R.layout.activity_main));
      layoutIds.put(StringDecoder.decode(""), Integer.valueOf(R.layout.fragment_hot_news));
      layoutIds.put(StringDecoder.decode(""), Integer.valueOf(R.layout.fragment_main_more));
      layoutIds.put(StringDecoder.decode(""), Integer.valueOf(R.layout.fragment_new_list));
      layoutIds.put(StringDecoder.decode(""), Integer.valueOf(R.layout.news_item_layout));
    }
    
    private LayoutIdLookup() {}
  }
  
  public static class BrNameLookup {
    /**
     * Names for BR ids 0 to 2, read by convertBrIdToString.
     */
    public static final SparseArray<String> brNames = new SparseArray<String>(3);
    
    static {
      brNames.put(0, StringDecoder.decode(""));
      brNames.put(1, StringDecoder.decode(""));
      brNames.put(2, StringDecoder.decode(""));
    }
    
    private BrNameLookup() {}
  }
}
