package com.ellefen.android.screenlock.unlock;

/**
 * 解锁的监听
 */

public interface UnlockListener {
  void onUnlock();
}
