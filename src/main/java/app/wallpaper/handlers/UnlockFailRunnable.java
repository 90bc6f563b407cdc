/*
 * Shows a short toast saying that unlocking failed and that the ad must be watched to the end;
 * every action code shows the same text.
 */
package app.wallpaper.handlers;

public final class UnlockFailRunnable implements Runnable {
    public final int mAction;
    
    public UnlockFailRunnable(int action) {
        this.mAction = action;
    }
    
    @Override
    public final void run() {
        switch (mAction) {
            case 0:
                com.blankj.utilcode.util.ToastUtils.showShort("解锁失败，看完广告即可解锁");
                break;
            default:
                com.blankj.utilcode.util.ToastUtils.showShort("解锁失败，看完广告即可解锁");
                break;
        }
    }
}
