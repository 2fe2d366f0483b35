/*
 * Holds two drawable resource ids for a checkable item and loads the Drawable for the current
 * checked state from the context's resources the first time that state is used. It then caches
 * each Drawable per state. setBounds and draw both go through getDrawable, so bounds set while
 * unchecked reach only the unchecked drawable. After setChecked flips the state, call setBounds
 * again before draw.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ItemButton {
                boolean isCheckded = false;
                Context context;
                Drawable uncheckedDrawables;
                Drawable checkedDrawables;
                int unchecked_id, checked_id;
                public ItemButton(Context context,int unchecked_id,int checked_id){
                    this.context= context;
                    this.unchecked_id = unchecked_id;
                    this.checked_id = checked_id;
                }
                /**
                 * Each drawable is fetched at most once; later calls in the same state return the
                 * cached instance, so changes made to it, such as bounds, persist.
                 */
                public Drawable getDrawable(){
                   if(isCheckded){
                       if(checkedDrawables == null) {
                           checkedDrawables = context.getResources().getDrawable(checked_id);
                       }
                       return checkedDrawables;
                   }else{
                       if(uncheckedDrawables == null)
                         uncheckedDrawables=context.getResources().getDrawable(unchecked_id);
                       return uncheckedDrawables;
                   }
                }
                public  void setChecked(boolean ischecked){
                    isCheckded = ischecked;
                }
                public void setBounds(int m_left,int m_top,int m_right,int m_bottom){
                    getDrawable().setBounds(m_left, m_top, m_right, m_bottom);;
                }
                public void draw(Canvas c){
                    getDrawable().draw(c);

                }
            }
