// Stands in for the scene SDK's DialogCloseListener (a scene dialog closed or cancelled).
package com.ellefen.android.c.c.background;

public interface DialogCloseListener {
  void close();

  void onCancel();
}
