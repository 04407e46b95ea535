/*
 * Data binding mapper for this module, holding no layout bindings of its own. Both getDataBinder
 * overloads return null after an optional tag check, and getLayoutId looks a tag up in a static
 * map. collectDependencies hands binding work for the base adapters library to that library's
 * mapper.
 */
package jp.lorvavan.a2chMate.lib;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper  {

   /**
    * Private and never filled, so get returns the default 0 for every id and the tag checks below
    * never throw.
    */
   private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);
   

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent binderComponent, View view, int viewId) {
      if (tagRequiredIds.get(viewId) > 0) {
          if (view.getTag() == null) {
              throw new RuntimeException("view must have a tag");
          }
      }

      return null;
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent binderComponent, View[] views, int viewId) {
      // A null or empty view array returns null before views[0] is read.
      if (views == null || views.length == 0) {
          return null;
      }
      if (tagRequiredIds.get(viewId) > 0) {
          if (views[0].getTag() == null) {
              throw new RuntimeException("view must have a tag");
          }
      }

      return null;
   }

   @Override
   public final int getLayoutId(String tag) {
      // A null tag and a tag missing from layoutIds both give 0.
      if (tag == null) {
         return 0;
      }
      Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);

      return tmpVal == null ? 0 : tmpVal;
   }


   @Override
   public final List<DataBinderMapper> collectDependencies() {
       // The list holds one mapper, the base adapters one, so layouts of that library are resolved
       // by it.
       ArrayList<DataBinderMapper> binderList = new ArrayList<DataBinderMapper>(1);
       binderList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
       return binderList;
   }
   

   static final class LayoutIdHolder {
      static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
   }
}
