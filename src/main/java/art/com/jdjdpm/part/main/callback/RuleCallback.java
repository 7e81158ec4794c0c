/*
 * Hands the loaded rule model, with its encoded HTML, to callers.
 */
package art.com.jdjdpm.part.main.callback;

import art.com.jdjdpm.part.main.model.RuleModel;

/**
 * 规则回调接口
 */
public interface RuleCallback {

    void onRuleLoaded(RuleModel model);
}
