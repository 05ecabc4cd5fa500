/*
 * Maps a radio choice onto PackageDetail's ageLimit code while keeping the code in the family it
 * already belongs to. Codes fall into two families of three, 110/114/115 and 109/112/113. The
 * first, third and fifth buttons pick the first, second and third member of the current family.
 */
package com.jalvinor.legalcloud.ui;

import android.widget.RadioGroup;

import com.jalvinor.legalcloud.R;

final class AgeLimitCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PackageDetail detail;

    AgeLimitCheckListener(PackageDetail activity) {
        super();
        this.detail = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The family is read from detail.ageLimit before any change. A value outside both
        // families, or an unknown button id, leaves it untouched. Example: ageLimit 112 with
        // rb_age_limit_five calls setAgeLimit(113).
        switch (checkedId) {
            case R.id.rb_age_limit_one:
                if (detail.ageLimit == 110 || detail.ageLimit == 114 || detail.ageLimit == 115) {
                    detail.setAgeLimit(110);
                } else if (detail.ageLimit == 109 || detail.ageLimit == 112 || detail.ageLimit == 113) {
                    detail.setAgeLimit(109);
                }
                break;
            case R.id.rb_age_limit_three:
                if (detail.ageLimit == 110 || detail.ageLimit == 114 || detail.ageLimit == 115) {
                    detail.setAgeLimit(114);
                } else if (detail.ageLimit == 109 || detail.ageLimit == 112 || detail.ageLimit == 113) {
                    detail.setAgeLimit(112);
                }
                break;
            case R.id.rb_age_limit_five:
                if (detail.ageLimit == 110 || detail.ageLimit == 114 || detail.ageLimit == 115) {
                    detail.setAgeLimit(115);
                } else if (detail.ageLimit == 109 || detail.ageLimit == 112 || detail.ageLimit == 113) {
                    detail.setAgeLimit(113);
                }
                break;
            default:
                break;
        }
    }

}
