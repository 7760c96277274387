// Stand-in for the novel SDK's ad callback (iwangzha.com.novel.manager), which is not served: the two ad requests
// that app.core.NovelAdCallback overrides. The stand-in story page asks for no ads.
package iwangzha.com.novel.manager;

import iwangzha.com.novel.NovelAllFragment;

public abstract class NovelTxcCallback {
    public abstract void showAd(NovelAllFragment novelAllFragment, String adUnit, String ecpmLevel);

    public abstract void showDialogAd(NovelAllFragment novelAllFragment, String ecpmLevel);
}
