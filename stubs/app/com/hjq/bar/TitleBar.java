// Stand-in for a title bar library that no registry here serves: a bar with a back control on
// its left that shows the title. In Java, as the generated view bindings that name it are
// compiled before the Kotlin sources.
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
  private final TextView leftView;

  public TitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    leftView = new TextView(context);
    leftView.setText("‹");
    leftView.setTextSize(18);
    leftView.setPadding(32, 24, 32, 24);
    addView(leftView);
  }

  public TextView getLeftView() {
    return leftView;
  }

  public void setLeftTitle(CharSequence title) {
    leftView.setText("‹ " + title);
  }
}
