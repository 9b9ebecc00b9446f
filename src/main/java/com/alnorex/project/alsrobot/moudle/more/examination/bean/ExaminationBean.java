/*
 * Holds one exam record: its paper, timing, sign-up, result-publishing and passing settings,
 * nearly all kept as raw strings, plus a few integer counts. The accessors only read and write
 * fields, with no parsing or checks, so any format rules belong to callers. equals and hashCode
 * both cover every field except test_number, so two beans are equal only when all of those fields
 * match. The bean is Serializable through MBaseBean.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.bean;

public class ExaminationBean extends MBaseBean {
    /**
     * Like the other int fields, this is 0 until a setter runs, because Java starts int fields at
     * 0.
     */
    private int content_sum;
    private String paper_id;
    /**
     * Left out of both equals and hashCode, so beans that differ only here compare equal and hash
     * the same.
     */
    private int test_number;
    private int score_sum;

    /**
     * Read through getCount below; it returns this field, not the size of any list.
     */
    private int count;
    /**
     * These string fields, including the times and flags, are stored exactly as given; nothing
     * here turns them into dates, numbers or booleans.
     */
    private String exam_admin;
    private String exam_all_person;
    private String exam_begin_time;
    private String exam_categoryid;
    private String exam_describe;
    private String exam_end_time;
    private String exam_id;
    private String exam_insert_date;
    private String exam_is_del;
    private String exam_name;
    private String exam_passing_again_flg;
    private String exam_passing_grade;
    private String exam_publish_result_flg;
    private String exam_publish_result_tm;
    private String exam_publish_result_tm_mode;
    private String exam_qsn_random_flg;//是否是试题随机标识  0/不随机，1/随机
    private String exam_status;
    private String exam_times_mode;//考试试题次数模式  0/按数量，1/按百分比
    private String exam_total_time;//考试总时间
    private String exam_update_date;
    private String exam_user_signup_end;
    private String exam_user_signup_flg;
    private String exam_user_signup_time;

    /**
     * Stored as an int, so its flag values compare with == rather than equals.
     */
    private int is_test;

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public int getTest_number() {
        return test_number;
    }

    public void setTest_number(int test_number) {
        this.test_number = test_number;
    }


    public int getScore_sum() {
        return score_sum;
    }

    public void setScore_sum(int score_sum) {
        this.score_sum = score_sum;
    }

    public int getContent_sum() {
        return content_sum;
    }

    public void setContent_sum(int content_sum) {
        this.content_sum = content_sum;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    /**
     * Only one of many compared fields; two beans with the same exam_id but any other difference
     * are not equal.
     */
    public String getExam_id() {
        return this.exam_id;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getExam_name() {
        return this.exam_name;
    }

    public void setExam_describe(String exam_describe) {
        this.exam_describe = exam_describe;
    }

    public String getExam_describe() {
        return this.exam_describe;
    }

    public void setExam_status(String exam_status) {
        this.exam_status = exam_status;
    }

    public String getExam_status() {
        return this.exam_status;
    }

    public void setExam_categoryid(String exam_categoryid) {
        this.exam_categoryid = exam_categoryid;
    }

    public String getExam_categoryid() {
        return this.exam_categoryid;
    }

    /**
     * The value is kept as text; a caller needing a number must parse it and handle a bad format
     * itself.
     */
    public void setExam_total_time(String exam_total_time) {
        this.exam_total_time = exam_total_time;
    }

    public String getExam_total_time() {
        return this.exam_total_time;
    }


    public void setExam_begin_time(String exam_begin_time) {
        this.exam_begin_time = exam_begin_time;
    }

    public String getExam_begin_time() {
        return this.exam_begin_time;
    }

    public void setExam_end_time(String exam_end_time) {
        this.exam_end_time = exam_end_time;
    }

    public String getExam_end_time() {
        return this.exam_end_time;
    }

    public void setExam_passing_grade(String exam_passing_grade) {
        this.exam_passing_grade = exam_passing_grade;
    }

    public String getExam_passing_grade() {
        return this.exam_passing_grade;
    }


    public void setExam_times_mode(String exam_times_mode) {
        this.exam_times_mode = exam_times_mode;
    }

    public String getExam_times_mode() {
        return this.exam_times_mode;
    }

    public void setExam_qsn_random_flg(String exam_qsn_random_flg) {
        this.exam_qsn_random_flg = exam_qsn_random_flg;
    }

    public String getExam_qsn_random_flg() {
        return this.exam_qsn_random_flg;
    }


    public void setExam_publish_result_tm_mode(String exam_publish_result_tm_mode) {
        this.exam_publish_result_tm_mode = exam_publish_result_tm_mode;
    }

    public String getExam_publish_result_tm_mode() {
        return this.exam_publish_result_tm_mode;
    }

    public String getExam_publish_result_tm() {
        return exam_publish_result_tm;
    }

    public void setExam_publish_result_tm(String exam_publish_result_tm) {
        this.exam_publish_result_tm = exam_publish_result_tm;
    }

    public void setExam_publish_result_flg(String exam_publish_result_flg) {
        this.exam_publish_result_flg = exam_publish_result_flg;
    }

    public String getExam_publish_result_flg() {
        return this.exam_publish_result_flg;
    }


    public void setExam_all_person(String exam_all_person) {
        this.exam_all_person = exam_all_person;
    }

    public String getExam_all_person() {
        return this.exam_all_person;
    }


    public void setExam_user_signup_flg(String exam_user_signup_flg) {
        this.exam_user_signup_flg = exam_user_signup_flg;
    }

    public String getExam_user_signup_flg() {
        return this.exam_user_signup_flg;
    }

    public String getExam_user_signup_time() {
        return exam_user_signup_time;
    }

    public void setExam_user_signup_time(String exam_user_signup_time) {
        this.exam_user_signup_time = exam_user_signup_time;
    }

    public String getExam_user_signup_end() {
        return exam_user_signup_end;
    }

    public void setExam_user_signup_end(String exam_user_signup_end) {
        this.exam_user_signup_end = exam_user_signup_end;
    }


    public void setExam_passing_again_flg(String exam_passing_again_flg) {
        this.exam_passing_again_flg = exam_passing_again_flg;
    }

    public String getExam_passing_again_flg() {
        return this.exam_passing_again_flg;
    }


    public void setExam_admin(String exam_admin) {
        this.exam_admin = exam_admin;
    }

    public String getExam_admin() {
        return this.exam_admin;
    }

    public void setExam_update_date(String exam_update_date) {
        this.exam_update_date = exam_update_date;
    }

    public String getExam_update_date() {
        return this.exam_update_date;
    }

    public void setExam_insert_date(String exam_insert_date) {
        this.exam_insert_date = exam_insert_date;
    }

    public String getExam_insert_date() {
        return this.exam_insert_date;
    }

    public void setExam_is_del(String exam_is_del) {
        this.exam_is_del = exam_is_del;
    }

    public String getExam_is_del() {
        return this.exam_is_del;
    }

    public void setIs_test(int is_test) {
        this.is_test = is_test;
    }

    public int getIs_test() {
        return this.is_test;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored field, which holds 0 if setCount was never called.
     */
    public int getCount() {
        return this.count;
    }

    /**
     * Folds the same 28 fields that equals compares, in a fixed order. A field added to one method
     * must be added to the other, or equal beans could hash differently.
     */
    @Override
    public int hashCode() {
        // Each step computes result = 31 * result + fieldHash, so the order of the fields changes
        // the final value.
        final int prime = 31;
        int result = 1;
        // Worked start: result 1 with content_sum 5 gives 31 * 1 + 5 = 36; then count 2 gives 31 *
        // 36 + 2 = 1118.
        result = prime * result + content_sum;
        result = prime * result + count;
        // A null string adds 0 instead of calling hashCode on null, which would throw.
        result = prime * result + ((exam_admin == null) ? 0 : exam_admin.hashCode());
        result = prime * result + ((exam_all_person == null) ? 0 : exam_all_person.hashCode());
        result = prime * result + ((exam_begin_time == null) ? 0 : exam_begin_time.hashCode());
        result = prime * result + ((exam_categoryid == null) ? 0 : exam_categoryid.hashCode());
        result = prime * result + ((exam_describe == null) ? 0 : exam_describe.hashCode());
        result = prime * result + ((exam_end_time == null) ? 0 : exam_end_time.hashCode());
        result = prime * result + ((exam_id == null) ? 0 : exam_id.hashCode());
        result = prime * result + ((exam_insert_date == null) ? 0 : exam_insert_date.hashCode());
        result = prime * result + ((exam_is_del == null) ? 0 : exam_is_del.hashCode());
        result = prime * result + ((exam_name == null) ? 0 : exam_name.hashCode());
        result = prime * result + ((exam_passing_again_flg == null) ? 0 : exam_passing_again_flg.hashCode());
        result = prime * result + ((exam_passing_grade == null) ? 0 : exam_passing_grade.hashCode());
        result = prime * result + ((exam_publish_result_flg == null) ? 0 : exam_publish_result_flg.hashCode());
        result = prime * result + ((exam_publish_result_tm == null) ? 0 : exam_publish_result_tm.hashCode());
        result = prime * result + ((exam_publish_result_tm_mode == null) ? 0 : exam_publish_result_tm_mode.hashCode());
        result = prime * result + ((exam_qsn_random_flg == null) ? 0 : exam_qsn_random_flg.hashCode());
        result = prime * result + ((exam_status == null) ? 0 : exam_status.hashCode());
        result = prime * result + ((exam_times_mode == null) ? 0 : exam_times_mode.hashCode());
        result = prime * result + ((exam_total_time == null) ? 0 : exam_total_time.hashCode());
        result = prime * result + ((exam_update_date == null) ? 0 : exam_update_date.hashCode());
        result = prime * result + ((exam_user_signup_end == null) ? 0 : exam_user_signup_end.hashCode());
        result = prime * result + ((exam_user_signup_flg == null) ? 0 : exam_user_signup_flg.hashCode());
        result = prime * result + ((exam_user_signup_time == null) ? 0 : exam_user_signup_time.hashCode());
        // The int is added as is, with no hashing step.
        result = prime * result + is_test;
        result = prime * result + ((paper_id == null) ? 0 : paper_id.hashCode());
        result = prime * result + score_sum;
        // int arithmetic wraps on overflow, so the result can be negative; that is allowed for a
        // hash code.
        return result;
    }

    /**
     * Checks identity, then null, then the exact class, then each field in turn, and returns false
     * at the first field that differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass rather than instanceof means an instance of a subclass never equals an
        // ExaminationBean, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        // The cast cannot fail here because the class check above has passed.
        ExaminationBean other = (ExaminationBean) obj;
        // Primitive fields are compared with !=.
        if (content_sum != other.content_sum)
            return false;
        if (count != other.count)
            return false;
        // Null-safe pattern used for every string: two nulls match, null against non-null fails,
        // and otherwise String.equals compares the text case-sensitively.
        if (exam_admin == null) {
            if (other.exam_admin != null)
                return false;
        } else if (!exam_admin.equals(other.exam_admin))
            return false;
        if (exam_all_person == null) {
            if (other.exam_all_person != null)
                return false;
        } else if (!exam_all_person.equals(other.exam_all_person))
            return false;
        if (exam_begin_time == null) {
            if (other.exam_begin_time != null)
                return false;
        } else if (!exam_begin_time.equals(other.exam_begin_time))
            return false;
        if (exam_categoryid == null) {
            if (other.exam_categoryid != null)
                return false;
        } else if (!exam_categoryid.equals(other.exam_categoryid))
            return false;
        if (exam_describe == null) {
            if (other.exam_describe != null)
                return false;
        } else if (!exam_describe.equals(other.exam_describe))
            return false;
        if (exam_end_time == null) {
            if (other.exam_end_time != null)
                return false;
        } else if (!exam_end_time.equals(other.exam_end_time))
            return false;
        if (exam_id == null) {
            if (other.exam_id != null)
                return false;
        } else if (!exam_id.equals(other.exam_id))
            return false;
        if (exam_insert_date == null) {
            if (other.exam_insert_date != null)
                return false;
        } else if (!exam_insert_date.equals(other.exam_insert_date))
            return false;
        if (exam_is_del == null) {
            if (other.exam_is_del != null)
                return false;
        } else if (!exam_is_del.equals(other.exam_is_del))
            return false;
        if (exam_name == null) {
            if (other.exam_name != null)
                return false;
        } else if (!exam_name.equals(other.exam_name))
            return false;
        if (exam_passing_again_flg == null) {
            if (other.exam_passing_again_flg != null)
                return false;
        } else if (!exam_passing_again_flg.equals(other.exam_passing_again_flg))
            return false;
        if (exam_passing_grade == null) {
            if (other.exam_passing_grade != null)
                return false;
        } else if (!exam_passing_grade.equals(other.exam_passing_grade))
            return false;
        if (exam_publish_result_flg == null) {
            if (other.exam_publish_result_flg != null)
                return false;
        } else if (!exam_publish_result_flg.equals(other.exam_publish_result_flg))
            return false;
        if (exam_publish_result_tm == null) {
            if (other.exam_publish_result_tm != null)
                return false;
        } else if (!exam_publish_result_tm.equals(other.exam_publish_result_tm))
            return false;
        if (exam_publish_result_tm_mode == null) {
            if (other.exam_publish_result_tm_mode != null)
                return false;
        } else if (!exam_publish_result_tm_mode.equals(other.exam_publish_result_tm_mode))
            return false;
        if (exam_qsn_random_flg == null) {
            if (other.exam_qsn_random_flg != null)
                return false;
        } else if (!exam_qsn_random_flg.equals(other.exam_qsn_random_flg))
            return false;
        if (exam_status == null) {
            if (other.exam_status != null)
                return false;
        } else if (!exam_status.equals(other.exam_status))
            return false;
        if (exam_times_mode == null) {
            if (other.exam_times_mode != null)
                return false;
        } else if (!exam_times_mode.equals(other.exam_times_mode))
            return false;
        if (exam_total_time == null) {
            if (other.exam_total_time != null)
                return false;
        } else if (!exam_total_time.equals(other.exam_total_time))
            return false;
        if (exam_update_date == null) {
            if (other.exam_update_date != null)
                return false;
        } else if (!exam_update_date.equals(other.exam_update_date))
            return false;
        if (exam_user_signup_end == null) {
            if (other.exam_user_signup_end != null)
                return false;
        } else if (!exam_user_signup_end.equals(other.exam_user_signup_end))
            return false;
        if (exam_user_signup_flg == null) {
            if (other.exam_user_signup_flg != null)
                return false;
        } else if (!exam_user_signup_flg.equals(other.exam_user_signup_flg))
            return false;
        if (exam_user_signup_time == null) {
            if (other.exam_user_signup_time != null)
                return false;
        } else if (!exam_user_signup_time.equals(other.exam_user_signup_time))
            return false;
        // is_test is compared as a primitive, like the other ints.
        if (is_test != other.is_test)
            return false;
        if (paper_id == null) {
            if (other.paper_id != null)
                return false;
        } else if (!paper_id.equals(other.paper_id))
            return false;
        // Last field checked; test_number is never compared.
        if (score_sum != other.score_sum)
            return false;
        // Reached only when every compared field has matched.
        return true;
    }

}
