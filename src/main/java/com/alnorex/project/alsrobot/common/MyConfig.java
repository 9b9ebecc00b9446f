/*
 * Collects the app's fixed request addresses and shared values in one static holder. Each endpoint
 * from ALIPAYINFO onward is DAFENGCHE_URL with a &mod=…&act=… pair appended, so the module and
 * action text choose the server operation, and several differently named constants end up as
 * identical strings. Alongside them sit short token strings such as wxpay and alipay, two
 * preference names, int codes for results and item kinds, and a few mutable static fields (user
 * type, unread counters, a keyword string, two flags, category and city lists) that any class can
 * read or overwrite as shared state. No call order is imposed, but the two list fields stay null
 * until some code assigns them.
 */
package com.alnorex.project.alsrobot.common;

import com.alnorex.project.alsrobot.bean.CommonCategory;
import com.alnorex.project.alsrobot.moudle.home.city.City;

import java.util.ArrayList;

/**
 * Every member is static and no constructor is declared, so the class is used by name rather than
 * through instances. The final String and int fields are compile-time constants, which the
 * compiler copies into each class that reads them, so changing a value here means rebuilding every
 * class that uses it.
 */
public class MyConfig {
    /**
     * Ends with the query separator, so whatever is appended becomes the first query parameter.
     * The bases on the following lines spell out the same leading text as literals instead of
     * deriving from this one, so a change to that part has to be made in each of them.
     */
    public static final String DOMAIN_NAME_DAFENGCHE ="https://www.learnhub.example/index.php?";

    /**
     * Ends at aid= with no value, so an id concatenated onto it completes the request: appending
     * 42 yields a string ending in aid=42.
     */
    public static final String IMAGE_URL = "https://www.learnhub.example/index.php?app=api&mod=Video&act=getAttrImage&aid=";
    /**
     * Already carries app=api after the ?, so every endpoint built on it appends parameters that
     * begin with & and never ?. For example, base + "&mod=User&act=account" yields
     * …?app=api&mod=User&act=account.
     */
    public static final String DAFENGCHE_URL = "https://www.learnhub.example/index.php?app=api";
    /**
     * Ends with a separator, so a relative upload path is appended directly after it without
     * adding a slash.
     */
    public static final String IMAGE_DOWNLOAD_URL_DAFENGCHE = "https://www.learnhub.example//data//upload//";
    /**
     * Has no trailing slash, so any path appended to it must supply its own leading slash.
     */
    public static final String DOMAIN_NAME = "https://www.learnhub.example";

    /**
     * Holds the same string as PREFERENCE_NAME, so code that uses either constant refers to the
     * same name.
     */
    public static final String CACHE_SP_NAME = "cache_chuyouyun";

    public static final String PREFERENCE_NAME = "cache_chuyouyun";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * These four tokens are bare words rather than URLs and share no prefix with the endpoints.
     * Text received at run time should be compared with them using equals, since == is only
     * reliable when both sides are these constants.
     */
    public static final String ICNPAY = "lcnpay";
    public static final String WXPAY = "wxpay";
    public static final String ALIPAY = "alipay";
    public static final String ENTITY_CARD = "entity_card";
    /**
     * The first constant built from DAFENGCHE_URL. Joining two compile-time constants gives
     * another constant, so the full text, the base followed by &mod=User&act=alipayInfo, is fixed
     * at compile time.
     */
    public static final String ALIPAYINFO = DAFENGCHE_URL + "&mod=User&act=alipayInfo";
    public static final String PAY_ORDER = DAFENGCHE_URL + "&mod=Order&act=payOrder";
    public static final String PAYSWITCH = DAFENGCHE_URL + "&mod=Config&act=paySwitch";

    /*******************************上传/下载文件********************************/
    public final static String FILENAME = "/dafengche/";


    /************************************************************************/

    /**
     * 注册
     */
    public final static String REGISTER_URL = DAFENGCHE_URL + "&mod=Login&act=app_regist";

    /**
     * 获取版本更新信息
     */
    public final static String GET_VERSION = DAFENGCHE_URL + "&mod=Config&act=getAppVersion";

    /**
     * 重置密码
     */
    public final static String RESET_PWD_URL = DAFENGCHE_URL + "&mod=Login&act=savePwd";
    //修改密码
    public final static String MODIFY_PASSWORD_UrL = DAFENGCHE_URL + "&mod=User&act=doModifyPassword";

    public final static String OWNER_COMMENT_URL = DAFENGCHE_URL + "&mod=Message&act=comment";

    /**
     * Shares the Message module with OWNER_COMMENT_URL and differs only in its act value, delComsg
     * instead of comment.
     */
    public final static String OWNER_COMMET_DEL=DAFENGCHE_URL+"&mod=Message&act=delComsg";
    //个人中心 获取账户信息
    public final static String GET_ACCOUNT_INFO = DAFENGCHE_URL + "&mod=User&act=accountInfo";

    //个人中心 获取余额
    public final static String ACCOUNT = DAFENGCHE_URL + "&mod=User&act=account";
    /**
     * MYBANKS through BANK_CITY all target the User module and differ only in act, so names that
     * look alike still reach separate actions. ADDBAKCARD ends in act=addBankCard, while
     * ADD_BANK_URI ends in act=saveBankCard.
     */
    public final static String MYBANKS = DAFENGCHE_URL + "&mod=User&act=banks";
    public final static String OWNER_BANK_CARD = DAFENGCHE_URL + "&mod=User&act=card";
    public final static String ADDBAKCARD = DAFENGCHE_URL + "&mod=User&act=addBankCard";
    public final static String ADD_BANK_URI = DAFENGCHE_URL + "&mod=User&act=saveBankCard";
    public final static String BANK_CITY = DAFENGCHE_URL + "&mod=User&act=addCard";

    // 个人中心 获取账户列表
    public final static String GET_ACCOUNT_LIST = DAFENGCHE_URL + "&mod=User&act=account&tab=1";

    // 个人中心 账户明细
    public final static String ACCOUNT_ALLOCTION = DAFENGCHE_URL + "&mod=User&act=accountAllocation";

    /**
     * 第三方登录
     */
    public final static String THIRD_LOGIN_URL = DAFENGCHE_URL + "&mod=Login&act=login_sync";

    /**
     * 获取验证码
     */
    public final static String AUTH_PHONE_CODE_URL = DAFENGCHE_URL + "&mod=Login&act=clickPhoneCode";

    //获取重置密码验证码
    public final static String AUTH_PHONE_CODE_GET_PWD = DAFENGCHE_URL + "&mod=Login&act=clickRepwdCode";
    /**
     * 通过邮箱重置密码
     */
    public final static String EM_SET_NEW_PWD = DAFENGCHE_URL + "&mod=Login&act=doFindPasswordByEmail";

    /**
     * 重置密码，设置新密码
     */
    public final static String SET_NEW_PWD = DAFENGCHE_URL + "&mod=Login&act=savePwd";
    /**
     * 用户信息
     */
    public final static String OWNER_INFO_URL = DAFENGCHE_URL + "&mod=User&act=show";

    /**
     * 我的课程 购买的课程
     */
    public final static String OWNER_COURSES_URL = DAFENGCHE_URL + "&mod=Video&act=getBuyVideosList";
    /**
     * 我的课程 收藏
     */
    public final static String OWNER_COURSES_COLLECTION = DAFENGCHE_URL + "&mod=Video&act=getCollectVideoList";
    /****
     *
     * 我的专辑 已购买
     */
    public final static String OWNER_SPECIAL_URL = DAFENGCHE_URL + "&mod=Album&act=getBuyAlbumsList";
    /***
     * 我的专辑  收藏
     */
    public final static String OWNER_SPECIAL_COLLECTION = DAFENGCHE_URL + "&mod=Album&act=getCollectAlbumsList";

    /**
     * 我的问答
     */
    public final static String OWNER_QA_URL = DAFENGCHE_URL + "&mod=Wenda&act=getWenda";
    /**
     * Holds the same string as OWNER_QA_URL, so both names reach act=getWenda. Editing the text of
     * one leaves the other unchanged.
     */
    public final static String GETWENDA = DAFENGCHE_URL + "&mod=Wenda&act=getWenda";
    public final static String OWNER_ANSWER_URL = DAFENGCHE_URL + "&mod=Wenda&act=getAnswer";
    /**
     * Holds the same string as OWNER_ANSWER_URL (Wenda, act=getAnswer). The two constants stay
     * equal only while both are edited together.
     */
    public final static String GETHUIDA = DAFENGCHE_URL + "&mod=Wenda&act=getAnswer";
    public final static String OWNER_DEL_QA = DAFENGCHE_URL + "&mod=Wenda&act=delWenda";

    /**
     * 我的笔记
     */
    public final static String OWNER_NOTE_URL = DAFENGCHE_URL + "&mod=Home&act=getNoteList";

    /**
     * 充值
     */
    public final static String OWNER_RECHARGE_URL = DAFENGCHE_URL + "&mod=User&act=pay";
    /**
     * RECHARGE_SCORE and RECHARGE_VIP differ from OWNER_RECHARGE_URL only in act: rechargeScore
     * and rechargeVip instead of pay.
     */
    public final static String RECHARGE_SCORE = DAFENGCHE_URL + "&mod=User&act=rechargeScore";
    public final static String RECHARGE_VIP = DAFENGCHE_URL + "&mod=User&act=rechargeVip";

    /**
     * 我的余额
     */
    public final static String OWNER_BALANCE_URL = DAFENGCHE_URL + "&mod=Home&act=learnc";

    //用户上传图片
    public final static String OWNER_USER_UPLOAD = DAFENGCHE_URL + "&mod=User&act=upload_face";

    //个人中心 账单明细
    public final static String OWNER_TRANSACTION_URL = DAFENGCHE_URL + "&mod=Home&act=account_pay";

    //申请提现
    public final static String OWNER_CRASH_MONEY = DAFENGCHE_URL + "&mod=User&act=withdraw";

    //我的关注
    public final static String OWNER_ATTENTION_URL = DAFENGCHE_URL + "&mod=User&act=user_following";

    //关注某人
    public final static String OWNER_ATTENTION_USER = DAFENGCHE_URL + "&mod=User&act=follow_create";

    //取消关注某人
    public final static String OWNER_UNATTENTION_USER = DAFENGCHE_URL + "&mod=User&act=follow_destroy";

    //我的粉丝
    public final static String OWNER_FANS_URL = DAFENGCHE_URL + "&mod=User&act=user_followers";

    //我的数据
    public final static String OWNER_DATA_COUNT = DAFENGCHE_URL + "&mod=User&act=userContent";

    //我的提问
    public final static String OWNER_MY_QUESTION = DAFENGCHE_URL + "&mod=Home&act=getwentilist&type=me";

    //我的回答
    public final static String OWNER_MY_ANSWER = DAFENGCHE_URL + "&mod=Home&act=getwentilist&type=question";
    //私信
    public final static String OWNER_PRIVATE_LETTER = DAFENGCHE_URL + "&mod=Message&act=index";
    //删除
    public final static String OWNER_PRIVATE_LETTER_DEL = DAFENGCHE_URL + "&mod=Message&act=doDelete";
    //聊天列表
    public final static String OWNER_CHAT_LIST_URL = DAFENGCHE_URL + "&mod=Message&act=loadMessage";

    //聊天回复
    public final static String OWNER_CHAT_REPLY = DAFENGCHE_URL + "&mod=Message&act=doReply";

    //我的直播
    public final static String OWNER_ZHIBO = DAFENGCHE_URL + "&mod=Live&act=getMyLiveList";

    //发送消息
    public final static String OWNER_SEND_CHAT = DAFENGCHE_URL + "&mod=Message&act=doPost";

    //设置信息
    public final static String SAVE_USER_URL = DAFENGCHE_URL + "&mod=User&act=saveUserInfo";

    //系统消息
    public final static String OWNER_SYSTEM_MSG = DAFENGCHE_URL + "&mod=Home&act=notify";

    /**
     * 搜索
     */
    public final static String SEARCH = DAFENGCHE_URL + "&mod=Home&act=search";

    /**
     * 问答模块 获取分类
     */
    public final static String GET_CATE = DAFENGCHE_URL + "&mod=Wenda&act=getCate";


    //线下
    /**
     * 获取线下支持的学校
     */
    public final static String GET_OFFFLINE_SCHOOL_URL = DAFENGCHE_URL + "&mod=Video&act=screen";
    //获取线下课程列表
    public final static String GET_OFFFLINE_LIST_URL = DAFENGCHE_URL + "&mod=Video&act=lineClassList";

    //获取学校列表
    public final static String GET_ORGAN_LIST_URL = DAFENGCHE_URL + "&mod=School&act=getSchoolList";
    /**
     * This group of School-module endpoints varies only by act, so adding a sibling means copying
     * the &mod=School prefix and choosing a new act value.
     */
    public final static String GET_SCHOOL_CATEGORY = DAFENGCHE_URL + "&mod=School&act=getSchoolCategory";
    public final static String GET_ORGAN_ARRANGE = DAFENGCHE_URL + "&mod=School&act=getArrange";
    public final static String GET_MONTH_COURSES = DAFENGCHE_URL + "&mod=School&act=getMonthsCourseCount";
    public final static String GET_SCHOOL_ORDER = DAFENGCHE_URL + "&mod=School&act=getOrderInfo";
    public final static String GET_MY_ATTENTIVE_ORGAN_LIST_URL = DAFENGCHE_URL + "&mod=School&act=getFollowList";
    /**
     * Holds the same string as GET_MY_ATTENTIVE_ORGAN_LIST_URL on the line above, so both names
     * request School act=getFollowList.
     */
    public final static String MY_SCHOOL = DAFENGCHE_URL + "&mod=School&act=getFollowList";
    //收藏的线下课程列表
    public final static String OWONER_COLLECT_OFFFLINE_LIST = DAFENGCHE_URL + "&mod=User&act=getCollectLineClass";

    //我的线下课程列表
    public final static String OWONER_OFFFLINE_LIST = DAFENGCHE_URL + "&mod=User&act=getLineClassList";
    //获取线下课程详情
    public final static String GET_OFFFLINE_CLASS_INFO = DAFENGCHE_URL + "&mod=Video&act=lineClassInfo";
    //收藏视频
    public final static String COLLECT_COURSES_URL = DAFENGCHE_URL + "&mod=Video&act=collect";

    /**
     * 视频模块 获取分组(教程分类)
     */
    public final static String CLASSIFY_URL = DAFENGCHE_URL + "&mod=Video&act=getVideoGroup";

    public final static String GET_REC_CATE_LIST = DAFENGCHE_URL + "&mod=Home&act=getRecCateList";

    public final static String GET_INDEX_LIVE = DAFENGCHE_URL + "&mod=Home&act=indexNewLive";
    public final static String GET_INDEX_HOT_COURSE = DAFENGCHE_URL + "&mod=Home&act=indexHotCourse";
    //首页
    public final static String GET_INDEX = DAFENGCHE_URL + "&mod=Home&act=index";
    /**
     * 视频模块 根据关键字搜索视频
     */
    public final static String COURSE_CONENT_URL = DAFENGCHE_URL + "&mod=Video&act=strSearch";

    /**
     * 视频模块 视频列表
     */
    public final static String COURSES_LIST_URL = DAFENGCHE_URL + "&mod=Video&act=videoList";

    /**
     * Sits among the Video endpoints but uses the School module, so the request is base +
     * &mod=School&act=getStatus.
     */
    public final static String GET_STATUS = DAFENGCHE_URL + "&mod=School&act=getStatus";
    /**
     * 视频模块 根据标签搜索视频
     */
    public final static String COURSE_MARK_URL = DAFENGCHE_URL + "&mod=Video&act=tagSearch";

    /**
     * 视频模块 获取视频详情
     */
    public final static String COURSE_DETAIL_URL = DAFENGCHE_URL + "&mod=Video&act=videoInfo";
    /**
     * 获取试看时间
     */
    public final static String PLAY_TIME = DAFENGCHE_URL + "&mod=Video&act=getFreeTime";
    /**
     * 获取视频目录
     */
    public final static String COURSES_List = DAFENGCHE_URL + "&mod=Video&act=getCatalog";

    /**
     * 支付部分 购买视频
     */
    public final static String OWNER_PAY_URL = DAFENGCHE_URL + "&mod=Video&act=buyVideos";

    /**
     * 支付部分 购买线下课程
     */
    public final static String OFFFLINE_PAY = DAFENGCHE_URL + "&mod=Video&act=buyLineClass";

    /**
     * 直播列表
     */
    public final static String LIVE_LIST_URL = DAFENGCHE_URL + "&mod=Live&act=getLiveList";
    public final static String GET_LIVE_TEACHER_LIST_URL = DAFENGCHE_URL + "&mod=Live&act=getLiveTeachers";

    /**
     * 获取直播地址
     */
    public final static String GET_LIVE_URL = DAFENGCHE_URL + "&mod=Live&act=getLiveUrl";


    /**
     * 支付部分 购买直播
     */
    public final static String BUY_OPERATING = DAFENGCHE_URL + "&mod=Live&act=buyOperating";

    /**
     * 支付部分 购买专辑
     */
    public final static String OWNER_PAY_SPECIAL_URL = DAFENGCHE_URL + "&mod=Album&act=buyOperating";

    /**
     * 根据时间范围获取直播列表
     */
    public final static String GET_LIVE_BY_TIMESPAN=DAFENGCHE_URL+"&mod=Live&act=getLiveByTimespan";
    /**
     * 获取专辑目录
     */
    public final static String SPECIAL_COURSES_URL = DAFENGCHE_URL + "&mod=Album&act=getCatalog";

    /**
     * 视频模块 获取老师列表
     */
    public final static String LECTURER_LIST_URL = DAFENGCHE_URL + "&mod=Teacher&act=getTeacherList";

    /**
     * 视频模块 根据老师获取课程列表
     */
    public final static String LECTURER_COURSES_URL = DAFENGCHE_URL + "&mod=Teacher&act=teacherVideoList";

    /**
     * 视频模块老师搜索
     */
    public final static String LECTURER_SEARCH_URL = DAFENGCHE_URL + "&mod=Teacher&act=searchTeacher";

    /**
     * 视频模块获取老师详情
     */
    public final static String LECTURER_DETAILS_URL = DAFENGCHE_URL + "&mod=Teacher&act=getTeacher";
    public final static String GET_ARTICLE_LIST = DAFENGCHE_URL + "&mod=Teacher&act=getArticleList";
    public final static String GET_COMMENT_LIST = DAFENGCHE_URL + "&mod=Teacher&act=getCommentList";
    /**
     * ADDREVIEW uses act=addReview under Teacher. APPEND_COURSE_SPECIAL_COMMENT uses the same act
     * under Video, so the two constants reach different modules.
     */
    public final static String ADDREVIEW = DAFENGCHE_URL + "&mod=Teacher&act=addReview";
    /**
     * 加入购物车
     */
    public final static String APPEND_COURESE_SHOPPING = DAFENGCHE_URL + "&mod=Video&act=addVideoMerge";

    /**
     * 获取购物车课程信息
     */
    public final static String MY_SHOPPING_CART = DAFENGCHE_URL + "&mod=Video&act=merge";

    public final static String NOTE_HELP_URL = DAFENGCHE_URL + "&mod=Video&act=tongwen";


    /**
     * 删除购物车课程
     */
    public final static String SHOPPING_CART_DEL = DAFENGCHE_URL + "&mod=Video&act=delVideoMerges";

    /**
     * 视频模块获取笔记
     */
    public final static String SPECIAL_NOTE_URL = DAFENGCHE_URL + "&mod=Video&act=render";
    /**
     * 提交笔记
     */
    public final static String APPEND_SPECIAL_NOTE = DAFENGCHE_URL + "&mod=Video&act=addNote";

    /**
     * 获取笔记评论
     */
    public final static String NOTE_DETAIL_COMMENT_URI = DAFENGCHE_URL + "&mod=Video&act=noteDetail";

    /**
     * 增加笔记评论
     */
    public final static String ADD_NOTE_COMMENT_URI = DAFENGCHE_URL + "&mod=Video&act=addNote";

    /**
     * 专辑详情
     */
    public final static String SPECIAL_DETAILS_URL = DAFENGCHE_URL + "&mod=Album&act=albumView";

    /**
     * 视频模块获取专辑标签
     */
    public final static String SPECIAL_MARK_URL = DAFENGCHE_URL + "&mod=Album&act=getAlbumTag";

    /**
     * Built with mod=Teacher and act=groupTeacherList; the module text, not the constant's name,
     * decides which server module the request goes to.
     */
    public final static String SPECIAL_LECTURER_URL = DAFENGCHE_URL + "&mod=Teacher&act=groupTeacherList";

    /**
     * 视频模块专辑列表
     */
    public final static String SPECIAL_LIST_URL = DAFENGCHE_URL + "&mod=Album&act=getAlbumList";

    /**
     * 根据关键字搜索问答
     */
    public final static String QA_CONTENT_URL = DAFENGCHE_URL + "&mod=Wenda&act=strSearch";
    /**
     * Uses the same act=tagSearch as COURSE_MARK_URL but under the Wenda module instead of Video.
     */
    public final static String QA_MARK_URL = DAFENGCHE_URL + "&mod=Wenda&act=tagSearch";

    /**
     * 问答列表
     */
    public final static String QA_LIST_URL = DAFENGCHE_URL + "&mod=Wenda&act=getWendaList";

    public final static String QA_COURESE_URL = DAFENGCHE_URL + "&mod=Wenda&act=getWendaByCourse";

    /**
     * 发表问答
     */
    public final static String QA_PUBLISH_URL = DAFENGCHE_URL + "&mod=Wenda&act=postWenda";

//点赞
    public final static String QA_PD_ZAN =  DAFENGCHE_URL + "&mod=Wenda&act=dopraise";


    /**
     * 热门搜索
     */
    public final static String GET_HOT_SEARCH = DAFENGCHE_URL + "&mod=Home&act=getHotKeyword";

    /**
     * 分享
     */
    public final static String GET_SHARE_URL = DAFENGCHE_URL + "&mod=Video&act=";

    // 增加问答二级评论
    public final static String ADD_SECOND_COMMENT = DAFENGCHE_URL + "&mod=Wenda&act=doSonComment";
    // 获取第二级评论
    public final static String APPEND_SECOND_COMMENT =  DAFENGCHE_URL + "&mod=Wenda&act=getSonComment";
    /**
     * Identical to APPEND_COURSE_SPECIAL_URL further down (Video, act=addQuestion), so the two
     * names can be swapped without changing the request.
     */
    public final static String APPEND_SPECIAL_ADDQUESTION = DAFENGCHE_URL + "&mod=Video&act=addQuestion";
    /**
     * Uses Video act=questionDetail, while QA_DETAILS_CONTENT on the next line uses Wenda
     * act=detail, so the two detail requests go to different modules.
     */
    public final static String QA_SECOND_COMMENT_URI = DAFENGCHE_URL + "&mod=Video&act=questionDetail";
    public final static String QA_DETAILS_CONTENT = DAFENGCHE_URL + "&mod=Wenda&act=detail";

    /**
     * 首页三列数据
     */
    public final static String GET_INDEX_CATE = DAFENGCHE_URL + "&mod=Home&act=indexAllReCate";
    //首页    精品课程
    public final static String GET_INDEX_NEW_COURSE = DAFENGCHE_URL + "&mod=Home&act=indexNewCourse";
    //首页        推荐学校
    public final static String GET_INDEX_SCHOOL = DAFENGCHE_URL + "&mod=Home&act=indexReSchool";
    public final static String BESPEAK = DAFENGCHE_URL + "&mod=Teacher&act=bespeak";

    /**
     * 首页推荐老师
     */
    public final static String GET_INDEX_TEACHER = DAFENGCHE_URL + "&mod=Home&act=indexReTeacher";

    /**
     * 获取分类列表
     */
    public final static String GET_COMMON_CATEGORY = DAFENGCHE_URL + "&mod=Home&act=getCateList";
    public final static String GET_CITY = DAFENGCHE_URL + "&mod=Home&act=getArea";
    /***
     * 个人中心 获取积分
     */
    public final static String GET_CREDIT = DAFENGCHE_URL + "&mod=User&act=credit";
    /***
     * 我的钱包 获取佣金
     */
    public final static String GET_COMMISSION = DAFENGCHE_URL + "&mod=User&act=spilt";

    /**
     * Adds tab=1 to the GET_CREDIT request, giving base + &mod=User&act=credit&tab=1.
     * GET_SPILT_LIST and GET_ACCOUNT_LIST follow the same pattern on their own act values.
     */
    public final static String GET_CREDIT_CATE = DAFENGCHE_URL + "&mod=User&act=credit&tab=1";

    public final static String GET_SPILT_LIST = DAFENGCHE_URL + "&mod=User&act=spilt&tab=1";

    public final static String GET_RECORD = DAFENGCHE_URL + "&mod=User&act=getRecord";
    /**
     * 获取我的收藏直播列表
     */
    public final static String GET_COLLECT_LIVE_LIST = DAFENGCHE_URL + "&mod=Live&act=getCollectLiveList";

    public final static String APPLY_ORGAN = DAFENGCHE_URL + "&mod=School&act=apply";

    public final static String GET_ORGAN_DETAILS_URL = DAFENGCHE_URL + "&mod=School&act=getSchoolInfo";

    /**
     * 获取老师分类
     */
    public final static String GET_TEACHER_CATEGORY = DAFENGCHE_URL + "&mod=Teacher&act=getTeacherCategory";

    public final static String ASK_HONOR_URL = DAFENGCHE_URL + "&mod=Wenda&act=wendaCommentDesc";

    public final static String ASK_HOT_URL = DAFENGCHE_URL + "&mod=Wenda&act=sevendayHot";
    /**
     * 获取问答评论
     */
    public final static String ASK_COMMENT_URL = DAFENGCHE_URL + "&mod=Wenda&act=wendaComment";
    /**
     * 发表评论
     */
    public final static String QA_COMMENT_URL = DAFENGCHE_URL + "&mod=Wenda&act=doWendaComment";
    public final static String GET_TEACHER_PHOTOTS = DAFENGCHE_URL + "&mod=Teacher&act=getTeacherPhotos";

    public final static String GET_TEACHER_PHOTOTS_INFO = DAFENGCHE_URL + "&mod=Teacher&act=getTeacherPhotosInfo";

    /**
     * These four VIP requests all use the User module. GET_USER_VIP_LIST and GET_NEW_USER_VIP_LIST
     * name separate acts, so switching from one to the other changes the action itself, not just a
     * parameter.
     */
    public final static String GET_USER_VIP = DAFENGCHE_URL + "&mod=User&act=getUserVip";
    public final static String GET_USER_VIP_LIST = DAFENGCHE_URL + "&mod=User&act=getUserVipList";
    public final static String GET_NEW_USER_VIP_LIST = DAFENGCHE_URL + "&mod=User&act=getNewUserVipList";
    public final static String GET_USER_VIP_COURSES = DAFENGCHE_URL + "&mod=User&act=userVipCourse";
    public final static String ADD_RECORD = DAFENGCHE_URL + "&mod=User&act=addRecord";

    /**
     * Six result codes occupy 274 through 279, and no two are equal. As compile-time int constants
     * they can label switch cases, and any new code must avoid these values to keep the cases
     * distinct. Their order in the source does not follow their values: ADDDATE is 278, SUCCESS is
     * 274.
     */
    public final static int ADDDATE = 278;
    public final static int FAIL = 279;
    public final static int ERROR = 275;
    public final static int SUCCESS = 274;
    public final static int EMPTY = 276;
    public final static int UPDATA = 277;
    /**
     * Declared among the int codes but is a URL like the others: User module, act=delRecords.
     * GET_RECORD and ADD_RECORD use the same module with act=getRecord and act=addRecord.
     */
    public final static String DELETE_STUDY_RECODE = DAFENGCHE_URL + "&mod=User&act=delRecords";

    /**
     * Uses act=exchange under Doc. EXCHANGE_MALL_GOODS further down uses the same act under Goods,
     * so the two constants reach different modules despite the shared act.
     */
    public final static String EXCHANGE_GOODS = DAFENGCHE_URL + "&mod=Doc&act=exchange";
    public final static String GET_ARTICLE_LIBRARY = DAFENGCHE_URL + "&mod=Doc&act=getDocList";
    public final static String GET_MY_ARTICLE_LIBRARY = DAFENGCHE_URL + "&mod=Doc&act=getMyDocList";
    public final static String GET_DOC_CATEGORY = DAFENGCHE_URL + "&mod=Doc&act=getDocCategory";
    //兑换记录
    public final static String GET_EXCHANGE_RECORD = DAFENGCHE_URL + "&mod=Goods&act=getMyGoodsList";

    //资讯
    public final static String INFO_LIST_URI = DAFENGCHE_URL + "&mod=News&act=getList";
    /**
     * INFO_DETAILS_URI and SELECT_CLASSIFY_URI join INFO_LIST_URI in the News module, each with
     * its own act.
     */
    public final static String INFO_DETAILS_URI = DAFENGCHE_URL + "&mod=News&act=getInfo";
    public final static String SELECT_CLASSIFY_URI = DAFENGCHE_URL + "&mod=News&act=getCate";

    // 创建分组
    public final static String CREAT_GROUP_URL = DAFENGCHE_URL + "&mod=Group&act=createGroup";
    //修改分组
    public final static String EDIT_GROUP_URL = DAFENGCHE_URL + "&mod=Group&act=editGroup";
    //删除分组
    public final static String DELETE_GROUP_URL = DAFENGCHE_URL + "&mod=Group&act=deleteGroup";

    //成员管理
    public final static String GROUP_MEMBER_MAANGE = DAFENGCHE_URL + "&mod=Group&act=member";
    //退出分组
    public final static String QUIT_GROUP_URL = DAFENGCHE_URL + "&mod=Group&act=quitGroup";
    //加入分组
    public final static String JOIN_GROUP_URL = DAFENGCHE_URL + "&mod=Group&act=joinGroup";

    //  ====================帖子的发布评论和回复======================================
    //发布帖子
    public final static String THMEE_PUBLISH = DAFENGCHE_URL + "&mod=Group&act=addTopic";
    //帖子删除
    public final static String THMEE_DELETE = DAFENGCHE_URL + "&mod=Group&act=deleteTopic";
    //帖子操作
    public final static String THMEE_OPERATE = DAFENGCHE_URL + "&mod=Group&act=operatTopic";
    //回复
    public final static String THMEE_REPLY = DAFENGCHE_URL + "&mod=Group&act=commentTopic";


    // =======================获取分组相关的接口==========

    //获取分类
    public final static String GET_GROUP_CATEGORY_LIST_URL = DAFENGCHE_URL + "&mod=Group&act=getGroupCate";

    public final static String GET_GROUP_LIST_URL = DAFENGCHE_URL + "&mod=Group&act=getList";

    //获取分组信息
    public final static String GET_GROUP_INFO_URL = DAFENGCHE_URL + "&mod=Group&act=getGroupInfo";

    /**
     * GET_GROUP_LIST_URL uses act=getList and GET_GROUP_LIST uses act=getMyGroupList, so the two
     * similar names call different actions.
     */
    public final static String GET_GROUP_LIST = DAFENGCHE_URL + "&mod=Group&act=getMyGroupList";

    // 获取成员
    public final static String GET_GROUP_MEMBER_LIST_URL = DAFENGCHE_URL + "&mod=Group&act=getGroupMember";

    /**
     * GET_GROUP_INVITATION_LIST_URL and GET_MY_INVITATION_LIST_URL both use the Group module, with
     * act=getGroupTopList and act=getCollectList.
     */
    public final static String GET_GROUP_INVITATION_LIST_URL = DAFENGCHE_URL + "&mod=Group&act=getGroupTopList";

    public final static String GET_MY_INVITATION_LIST_URL = DAFENGCHE_URL + "&mod=Group&act=getCollectList";

    // 收货地址
    public final static String GET_MY_RECEIVE_ADDRESS_LIST_URL = DAFENGCHE_URL + "&mod=Address&act=getAddressList";

    /**
     * The Address constants send their act text verbatim. Renaming a constant does not affect the
     * request, but editing the act text after &act= does.
     */
    public final static String ADD_RECEIVE_ADDRESS_URL = DAFENGCHE_URL + "&mod=Address&act=addAdress";

    public final static String SET_RECEIVE_ADDRESS_URL = DAFENGCHE_URL + "&mod=Address&act=setAdress";

    public final static String DELETE_RECEIVE_ADDRESS_URL = DAFENGCHE_URL + "&mod=Address&act=rmoveAddress";

    public final static String SET_DEFAULT_RECEIVE_ADDRESS_URL = DAFENGCHE_URL + "&mod=Address&act=setDefault";

    // 章节练习相关接口

    //获取分类
    public final static String TEST_CLASSIFY_URL = DAFENGCHE_URL + "&mod=Exams&act=getSubjectCategory";

    //获取试卷列表
    public final static String GET_PAPER_LIST = DAFENGCHE_URL + "&mod=Exams&act=getPaperList";

    //获取试卷详情
    public final static String GET_PAPER_INFO = DAFENGCHE_URL + "&mod=Exams&act=getPaperInfo";

    //开始答题
    public final static String DO_EXAMS = DAFENGCHE_URL + "&mod=Exams&act=doExams";

    /**
     * DO_EXAMS, DO_PROGRESS_EXAMS and WORND_EXAMS share the Exams module and differ only in act:
     * doExams, doProgressExams and wrongExams.
     */
    public final static String DO_PROGRESS_EXAMS = DAFENGCHE_URL + "&mod=Exams&act=doProgressExams";

    public final static String WORND_EXAMS = DAFENGCHE_URL + "&mod=Exams&act=wrongExams";

    //获取试卷答题记录
    public final static String EXAMSLOG = DAFENGCHE_URL + "&mod=Exams&act=examsLog";

    //获取收藏列表
    public final static String GETCOLLECTLIST = DAFENGCHE_URL + "&mod=Exams&act=getCollectList";

    //收藏与取消
    public final static String EXAM_COLLECT = DAFENGCHE_URL + "&mod=Exams&act=collect";

    //获取试卷答题结果
    public final static String GETEXAMRESULT = DAFENGCHE_URL + "&mod=Exams&act=getExamsResult";

    //获取试卷答题排行
    public final static String GETEXAMRANK = DAFENGCHE_URL + "&mod=Exams&act=getExamsRank";

    //获取试卷答题错题
    public final static String SHOWWRONGLIST = DAFENGCHE_URL + "&mod=Exams&act=showWrongList";

    //获取考试模板ID
    public final static String GET_EXAMS_MOUDLES = DAFENGCHE_URL + "&mod=Exams&act=getExamsMoudles";

    /**
     * Uses Exams act=deleteExamsLog, the same module as EXAMSLOG (act=examsLog).
     */
    public final static String DELETEEXAM = DAFENGCHE_URL + "&mod=Exams&act=deleteExamsLog";
    //人脸识别
    public final static String CREATENEWPERSON = DAFENGCHE_URL + "&mod=Youtu&act=newperson";

    /**
     * The face-related constants from CREATENEWPERSON to FACE_LOGIN share the Youtu module and
     * differ only in act. FACE_VERIFY and FACE_LOGIN are separate actions.
     */
    public final static String ADDFACE = DAFENGCHE_URL + "&mod=Youtu&act=addFace";

    public final static String CHECKFACEISEXIST = DAFENGCHE_URL + "&mod=Youtu&act=checkIsExist";

    public final static String GETFACESTATUS = DAFENGCHE_URL + "&mod=Youtu&act=getFaceStatus";

    public final static String FACE_VERIFY = DAFENGCHE_URL + "&mod=Youtu&act=faceverify";

    public final static String FACE_LOGIN = DAFENGCHE_URL + "&mod=Youtu&act=faceLogin";

    /**
     * Unlike the Youtu group above, this one uses the Config module (act=getFaceScene).
     */
    public final static String GET_FACE_SCENE = DAFENGCHE_URL + "&mod=Config&act=getFaceScene";


    //TEST
    public final static String TEST_LISTDATA_URL = DAFENGCHE_URL + "&mod=Exam&act=getExamList";
    /**
     * This group uses the module text Exam, while the earlier practice group uses Exams. A
     * constant moved between the groups must keep its own module text.
     */
    public final static String TEST_TIXINGLIEBIAO_URL = DAFENGCHE_URL + "&mod=Exam&act=getQuestionTypeList";
    public final static String TEST_DETAILS_URL = DAFENGCHE_URL + "&mod=Exam&act=getExamInfo";
    public final static String TEST_GETQUESTIONINFO_URL = DAFENGCHE_URL + "&mod=Exam&act=getQuestionInfo";
    public final static String TEST_POST_URL = DAFENGCHE_URL + "&mod=Exam&act=doUserExam";
    public final static String TEST_POST_IMG = DAFENGCHE_URL + "&mod=Exam&act=addAttach";
    /**
     * Leaves the Exam module for Attach act=upload, unlike TEST_POST_IMG on the line above, which
     * uses Exam act=addAttach.
     */
    public final static String TEST_POST_IMG_T = DAFENGCHE_URL + "&mod=Attach&act=upload";
    public final static String TEST_GETUSEREXAMINFO_URL = DAFENGCHE_URL + "&mod=Exam&act=UserExamInfo";

    public final static String GET_EXAM_RECODE_TIME = DAFENGCHE_URL + "&mod=Exam&act=getExamRecodeTime";

    //删除订单
    public final static String DELECT_ORDER = DAFENGCHE_URL + "&mod=Order&act=deleteOrder";

    /**
     * COURSE, LECTURER and NOTE take 1, 2 and 3. ASK and COMMENT below reuse 1 and 2, so a single
     * switch cannot tell COURSE from ASK or LECTURER from COMMENT.
     */
    public final static int COURSE = 1;
    public final static int LECTURER = 2;
    public final static int NOTE = 3;
    /**
     * SPECIAL is 0, so together with ASK (1) and COMMENT (2) it forms a separate 0-to-2 set from
     * the 1-to-3 set above.
     */
    public final static int SPECIAL = 0;
    public final static int ASK = 1;
    public final static int COMMENT = 2;
    /**
     * Not final, unlike the constants around it. It starts at 1, any class may reassign it, and
     * every reader then sees the new value.
     */
    public static int USER_TYPE = 1;
    /**
     * Three counters declared in one statement with no initializer, so each starts at 0. They are
     * plain static ints with no volatile or locking, so a write made on one thread is not
     * guaranteed to be visible on another.
     */
    public static int no_read_message, no_read_notify, no_read_comment;

    public final static String GET_ADVERT = DAFENGCHE_URL + "&mod=Home&act=getAdvert";

    /**
     * 设置关于我们
     */
    public final static String SHOW_ABOUT = DAFENGCHE_URL + "&mod=Public&act=showAbout";

    /**
     * 意见反馈
     */
    public final static String FEED_BACK = DAFENGCHE_URL + "&mod=Home&act=feedback";

    /**
     * Mutable shared reference. Reassigning it replaces the value for every reader, and because
     * Strings are immutable, no reader ever sees a partly changed value.
     */
    public static String keyWord = "";
    /**
     * Declared as a boxed Boolean. Testing it in a condition unboxes it, which throws
     * NullPointerException if it has been set to null, so only true or false should be assigned.
     */
    public static Boolean isWhite = false;
    /**
     * Not final, so any class can overwrite the starting -1, and all readers share the one value.
     */
    public static int WxPayTag = -1;

    public final static String GET_WH_USER_ID = DAFENGCHE_URL + "&mod=Live&act=getWhUserId";

    //直播详情
    public final static String GET_ZHIBO_DETAILS = DAFENGCHE_URL + "&mod=Live&act=getDetail";

    /**
     * Holds the same string as APPEND_SPECIAL_ADDQUESTION (Video, act=addQuestion).
     */
    public final static String APPEND_COURSE_SPECIAL_URL = DAFENGCHE_URL + "&mod=Video&act=addQuestion";

    /**
     * Uses Video act=addReview. ADDREVIEW uses the same act under Teacher.
     */
    public final static String APPEND_COURSE_SPECIAL_COMMENT = DAFENGCHE_URL + "&mod=Video&act=addReview";

    public final static String COMMENT_VOTE_URL = DAFENGCHE_URL + "&mod=Video&act=doreviewvote";

    public final static String BONDCARD = DAFENGCHE_URL + "&mod=User&act=doBondUncard";

    /**
     * VIDEO_GET_CAN_USE_COUPOM_LIST and ZHIBO_GET_CAN_USE_COUPOM_LIST share
     * act=getCanUseCouponList; only the module (Video or Live) differs.
     */
    public final static String VIDEO_GET_CAN_USE_COUPOM_LIST = DAFENGCHE_URL + "&mod=Video&act=getCanUseCouponList";

    public final static String ZHIBO_GET_CAN_USE_COUPOM_LIST = DAFENGCHE_URL + "&mod=Live&act=getCanUseCouponList";
    //领取优惠券
    public final static String GET_COUPON = DAFENGCHE_URL + "&mod=Coupon&act=grantCoupon";
    public final static String GET_MY_COUPON_LIST = DAFENGCHE_URL + "&mod=Coupon&act=getMyCouponList";
    //取消订单
    public final static String CANCEL = DAFENGCHE_URL + "&mod=Order&act=cancel";

    /**
     * USE_VIP_CARD further down holds the same string (Coupon, act=useCourseCard), so the two
     * names produce the same request.
     */
    public final static String USE_COURSE_CARD = DAFENGCHE_URL + "&mod=Coupon&act=useCourseCard";

    //退款
    public final static String REFUND = DAFENGCHE_URL + "&mod=Order&act=refund";
    //退款详情
    public final static String REFUND_INFO = DAFENGCHE_URL + "&mod=Order&act=refund_info";
    public final static String GET_ORDER = DAFENGCHE_URL + "&mod=Order&act=getOrder";
    public final static String EXCHANGE_MALL_GOODS = DAFENGCHE_URL + "&mod=Goods&act=exchange";
    //用户中心，获取兑换卡
    public final static String GET_EXCHANGE_CARD = DAFENGCHE_URL + "&mod=Video&act=getExchangeCard";
    //取消已选择的兑换卡
    public final static String CANCEL_EXCHANGE_CARD = DAFENGCHE_URL + "&mod=Video&act=cancelExchangeCard";

    /**
     * GET_MALL_DATAS, GET_MALL_CATEGORY and GET_MALL_GOODS use the Goods module.
     * GET_EXCHANGE_RECORD and EXCHANGE_MALL_GOODS use it too, with act=getMyGoodsList and
     * act=exchange.
     */
    public final static String GET_MALL_DATAS = DAFENGCHE_URL + "&mod=Goods&act=index";
    public final static String GET_MALL_CATEGORY = DAFENGCHE_URL + "&mod=Goods&act=getGoodsCate";

    public final static String GET_MALL_GOODS = DAFENGCHE_URL + "&mod=Goods&act=getGoodsList";
    /**
     * Uses act=getAlipayInfo, while ALIPAYINFO near the top uses act=alipayInfo. The act strings
     * differ, so the two constants reach different actions.
     */
    public final static String GET_ALIPAY_INFO = DAFENGCHE_URL + "&mod=User&act=getAlipayInfo";
    public final static String SAVEALIPAY = DAFENGCHE_URL + "&mod=User&act=saveAlipay";
    public final static String DELETEALIPAY = DAFENGCHE_URL + "&mod=User&act=doBondAlipay";
    /**
     * Uses act=applySpiltWithdraw, a different action from act=withdraw in OWNER_CRASH_MONEY.
     */
    public final static String CHANGE_AOT_BNE = DAFENGCHE_URL + "&mod=User&act=applySpiltWithdraw";
    public final static String USE_VIP_CARD = DAFENGCHE_URL + "&mod=Coupon&act=useCourseCard";
    /**
     * School-module coupon list. It differs from GET_MY_COUPON_LIST, which uses the Coupon module
     * with act=getMyCouponList.
     */
    public final static String GET_SCHOOL_COUPIN_LIST = DAFENGCHE_URL + "&mod=School&act=getCouponList";

    /**
     * Shared list that starts as null, so code reading it before any assignment gets null. Because
     * the field holds a single reference, changing the list's contents changes what every other
     * reader sees.
     */
    public static ArrayList<CommonCategory> commonListDatas = null;
    /**
     * Same rules as commonListDatas: null until assigned and one shared ArrayList. ArrayList is
     * not synchronized, so changes made from several threads need outside coordination.
     */
    public static ArrayList<City> cityListDatas = null;
}
