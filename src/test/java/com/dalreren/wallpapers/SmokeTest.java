package com.dalreren.wallpapers;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import com.dalreren.wallpapers.bean.WallpaperBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SmokeTest {
  @Test public void parcel() {
    WallpaperBean b = new WallpaperBean(); b.setId("x");
    Parcel p = Parcel.obtain(); b.writeToParcel(p, 0); p.setDataPosition(0);
    assertEquals("x", WallpaperBean.CREATOR.createFromParcel(p).getId());
  }
}
