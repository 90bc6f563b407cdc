/*
 * Checks a template type string against the names in the RewardTemplateType enum, leaving out the
 * default template.
 */
package reward.video;

import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;

/** Whether an ad's template type names one of the new-style reward templates. */
public final class RewardTemplates {
    public static boolean isNewTemplate(String templateType) {
        for (RewardTemplateType type : RewardTemplateType.values()) {
            // The match is exact and case-sensitive. A null name, an unknown name or
            // TEMPLATE_DEFAULT's own name all give false.
            if (type != RewardTemplateType.TEMPLATE_DEFAULT && type.name().equals(templateType)) {
                return true;
            }
        }
        return false;
    }
}
