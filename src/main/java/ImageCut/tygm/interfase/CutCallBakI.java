package ImageCut.tygm.interfase;

import com.almevia.plugin.tygm.interfase.CallBakI;

/**
 * 切图相关的回调接口
 *
 */
public interface CutCallBakI  extends CallBakI {
}
