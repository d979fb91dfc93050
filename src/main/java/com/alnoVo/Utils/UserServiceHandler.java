package com.alnoVo.Utils;

import android.os.Handler;

/** The main-thread handler of UserService. */
class UserServiceHandler extends Handler {
}
