/*
 * Shows a school's costs, required application documents, score requirements and admission or fee
 * notes. All of them come from a SchoolDetailInfo passed in the intent. Each TextView gets a fixed
 * Chinese label followed by one field, and the back icon closes the screen.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.entity.SchoolDetailInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 学校申请要求、费用详情、分数要求
 */
@ContentView(R.layout.activity_universityrequest)
public class UniversityRequestActivity extends BaseActivity{
    /**
     * The xUtils injection binds each field to the view with the matching id. They are grouped as
     * costs, application documents, scores and notices.
     */
    @ViewInject(R.id.text_fees_name)
    private TextView text_fees_name;
    @ViewInject(R.id.text_undergraduates_fees)
    private TextView text_undergraduates_fees;
    @ViewInject(R.id.text_graduate_fees)
    private TextView text_graduate_fees;
    @ViewInject(R.id.text_accommodation_fees)
    private TextView text_accommodation_fees;
    @ViewInject(R.id.text_costOfLiving_fees)
    private TextView text_costOfLiving_fees;
    @ViewInject(R.id.text_avgScholarship_fees)
    private TextView text_avgScholarship_fees;
    @ViewInject(R.id.text_internationalScholarship_fees)
    private TextView text_internationalScholarship_fees;
    @ViewInject(R.id.text_work_school)
    private TextView text_work_school;
    @ViewInject(R.id.text_request_table)
    private TextView text_request_table;
    @ViewInject(R.id.text_declarative)
    private TextView text_declarative;
    @ViewInject(R.id.text_resume)
    private TextView text_resume;
    @ViewInject(R.id.text_reference_letter)
    private TextView text_reference_letter;
    @ViewInject(R.id.text_essay)
    private TextView text_essay;
    @ViewInject(R.id.text_transcripts)
    private TextView text_transcripts;
    @ViewInject(R.id.text_admission)
    private TextView text_admission;
    @ViewInject(R.id.text_TOEFL)
    private TextView text_TOEFL;
    @ViewInject(R.id.text_IELTS)
    private TextView text_IELTS;
    @ViewInject(R.id.text_GPA)
    private TextView text_GPA;
    @ViewInject(R.id.text_SAT)
    private TextView text_SAT;
    @ViewInject(R.id.text_SAT_read)
    private TextView text_SAT_read;
    @ViewInject(R.id.text_SAT_shuxue)
    private TextView text_SAT_shuxue;
    @ViewInject(R.id.text_SAT_xiezuo)
    private TextView text_SAT_xiezuo;
    @ViewInject(R.id.text_ACT)
    private TextView text_ACT;
    @ViewInject(R.id.text_ACT_yingyu)
    private TextView text_ACT_yingyu;
    @ViewInject(R.id.text_ACT_shuxue)
    private TextView text_ACT_shuxue;
    @ViewInject(R.id.text_hired_notice)
    private TextView text_hired_notice;
    @ViewInject(R.id.text_request_early)
    private TextView text_request_early;
    @ViewInject(R.id.text_request_end)
    private TextView text_request_end;
    /**
     * Set only from the "data" extra; stays null if the intent carries none.
     */
    private SchoolDetailInfo schoolDetailInfo;

    @Override
    protected void initChildData() {
        // Only schoolDetailInfo itself is null-checked. costRelatedInfo, applicationList, scoreInfo
        // and applicationFee are dereferenced directly, so the sender must fill all four or this throws
        // NullPointerException.
        if(schoolDetailInfo != null){
            // Each line joins a label and a value with string concatenation. A null field
            // therefore shows as the text "null" rather than failing.
            text_fees_name.setText("费用相关"+schoolDetailInfo.costRelatedInfo.costRelated);
            text_undergraduates_fees.setText("国际本科生学费："+schoolDetailInfo.costRelatedInfo.undergraduates);
            text_graduate_fees.setText("研究生学费："+schoolDetailInfo.costRelatedInfo.graduate);
            text_accommodation_fees.setText("住宿费："+schoolDetailInfo.costRelatedInfo.accommodation);
            text_costOfLiving_fees.setText("生活成本："+schoolDetailInfo.costRelatedInfo.costOfLiving);
            text_avgScholarship_fees.setText("平均奖学金："+schoolDetailInfo.costRelatedInfo.avgScholarship);
            text_internationalScholarship_fees.setText("国际生奖学金："+schoolDetailInfo.costRelatedInfo.internationalScholarship);
            text_work_school.setText("校内工作收入："+schoolDetailInfo.costRelatedInfo.schoolWork);

            // These rows show the application documents a school asks for: the form, personal
            // statement, CV, references, essay and transcripts.
            text_request_table.setText("申请表："+schoolDetailInfo.applicationList.application);
            text_declarative.setText("个人陈述(ps)："+schoolDetailInfo.applicationList.ps);
            text_resume.setText("个人简历(cv)："+schoolDetailInfo.applicationList.cv);
            text_reference_letter.setText("推荐信："+schoolDetailInfo.applicationList.recommendation);
            text_essay.setText("Essay："+schoolDetailInfo.applicationList.Essay);
            text_transcripts.setText("成绩单："+schoolDetailInfo.applicationList.scoreList);

            // A percent sign is appended, so admissionRate is expected as a bare number. For
            // example, 35 is shown after the label as "35%".
            text_admission.setText("录取率："+schoolDetailInfo.scoreInfo.admissionRate+"%");
            text_TOEFL.setText("托福成绩："+schoolDetailInfo.scoreInfo.toefl);
            text_IELTS.setText("雅思成绩："+schoolDetailInfo.scoreInfo.ielts);
            text_GPA.setText("新生平均GPA："+schoolDetailInfo.scoreInfo.gpa);
            // SAT and ACT totals are followed by their section scores, each on its own row.
            text_SAT.setText("SAT总分："+schoolDetailInfo.scoreInfo.satTotal);
            text_SAT_read.setText("SAT阅读："+schoolDetailInfo.scoreInfo.satRead);
            text_SAT_shuxue.setText("SAT数学："+schoolDetailInfo.scoreInfo.satMath);
            text_SAT_xiezuo.setText("SAT写作："+schoolDetailInfo.scoreInfo.satWrite);
            text_ACT.setText("ACT总分："+schoolDetailInfo.scoreInfo.actTotal);
            text_ACT_yingyu.setText("ACT英语："+schoolDetailInfo.scoreInfo.actEnglish);
            text_ACT_shuxue.setText("ACT数学："+schoolDetailInfo.scoreInfo.actMath);

            // Notice, early decision and application fee come from the applicationFee object. Its
            // own field is also named applicationFee.
            text_hired_notice.setText("录取通知："+schoolDetailInfo.applicationFee.admissionNotice);
            text_request_early.setText("提前申请："+schoolDetailInfo.applicationFee.earlyDecision);
            text_request_end.setText("申请费："+schoolDetailInfo.applicationFee.applicationFee);
        }
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            // The cast throws ClassCastException if "data" holds a Serializable of another type.
            schoolDetailInfo = (SchoolDetailInfo)intent.getSerializableExtra("data");
        }
    }
    @Event(R.id.image_back)
    private void close(View view){
        // Closes this screen and returns to the previous one.
        finish();
    }
}
