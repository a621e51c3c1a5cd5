/*
 * Toggles the selection of all works in MyWorksListActivity. It keeps each item's isChoose flag
 * and the selectedWorks map, keyed by uuid, in step, then updates the layout with the selected and
 * total counts and redraws.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.domain.WorksInfo;

final class WorksSelectAllClickListener implements View.OnClickListener {
   final MyWorksListActivity activity;

   WorksSelectAllClickListener(MyWorksListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int i;
      // Everything selected: clear the selection; otherwise select all
      if(this.activity.selectedWorks.size() >= this.activity.worksList.size()) {
         this.activity.selectedWorks.clear();

         for(i = 0; i < this.activity.worksList.size(); ++i) {
            ((WorksInfo)this.activity.worksList.get(i)).isChoose = false;
         }
      } else {
         // The map is emptied before refilling so no stale entries remain. Example: 2 of 5
         // selected becomes 5 of 5, but items sharing a uuid collapse to one entry and leave
         // fewer.
         this.activity.selectedWorks.clear();

         for(i = 0; i < this.activity.worksList.size(); ++i) {
            ((WorksInfo)this.activity.worksList.get(i)).isChoose = true;
            this.activity.selectedWorks.put(((WorksInfo)this.activity.worksList.get(i)).uuid, this.activity.worksList.get(i));
         }
      }

      // Counts are taken after the toggle, so they show the new state.
      this.activity.updateLayout(this.activity.selectedWorks.size(), this.activity.worksList.size());
      this.activity.worksAdapter.notifyDataSetChanged();
   }
}
