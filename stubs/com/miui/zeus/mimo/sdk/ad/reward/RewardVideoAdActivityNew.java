// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew (no registry serves the
// SDK): the screen that plays a reward video; the tree only names it in an Intent (extra "id").
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivityNew extends Activity {
}
