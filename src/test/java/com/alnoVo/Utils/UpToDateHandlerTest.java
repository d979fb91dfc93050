package com.alnoVo.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpToDateHandlerTest {

    @Test
    public void upToDateReplyShowsToast() {
        new UpToDateHandler(RuntimeEnvironment.getApplication()).sendEmptyMessage(0);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
