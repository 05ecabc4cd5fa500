/*
 * Turns JSON responses from the server into model objects, with one static method per response
 * shape, most of them reading the payload under result_info. Public parse methods unwrap the
 * response through JsonWrapper, then hand each object to shared private fill helpers such as
 * fillGoods, fillPack, fillMessage, fillOrder, fillCustomer and fillNews, or to the array helpers
 * parseFileList, parseBelongList and parseGoodsList, so a change to one helper alters every
 * response that uses it. Many setters do not match the key they receive, so the JSON key, not the
 * setter name, tells what a model field holds. The list parsers handle failure in two ways: most
 * return null only for a null response, skip non-object elements and otherwise return a possibly
 * empty list, while parseReserveList, parseCaseList and the array helpers return null for a
 * missing or empty array and stop at the first non-object element. parseInsertOrder also stores a
 * customer through SessionManager.
 */
package com.jalvinor.legalcloud.json;

import android.text.TextUtils;

import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.model.Appointment;
import com.jalvinor.legalcloud.model.AppVersion;
import com.jalvinor.legalcloud.model.BillProduct;
import com.jalvinor.legalcloud.model.Booking;
import com.jalvinor.legalcloud.model.Cart;
import com.jalvinor.legalcloud.model.CaseCommissionBean;
import com.jalvinor.legalcloud.model.CaseDetail;
import com.jalvinor.legalcloud.model.CaseStage;
import com.jalvinor.legalcloud.model.Contact;
import com.jalvinor.legalcloud.model.Coupon;
import com.jalvinor.legalcloud.model.District;
import com.jalvinor.legalcloud.model.Lawyer;
import com.jalvinor.legalcloud.model.Notice;
import com.jalvinor.legalcloud.model.NoticeInfo;
import com.jalvinor.legalcloud.model.OrderDetail;
import com.jalvinor.legalcloud.model.PlanTask;
import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.model.Region;
import com.jalvinor.legalcloud.model.Region2;
import com.jalvinor.legalcloud.model.Schedule;
import com.jalvinor.legalcloud.model.ServiceCard;
import com.jalvinor.legalcloud.model.ServiceCategory;
import com.jalvinor.legalcloud.model.ServiceDetail;
import com.jalvinor.legalcloud.model.ServiceGroup;
import com.jalvinor.legalcloud.model.ServicePackage;
import com.jalvinor.legalcloud.model.Tag;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.model.WorkOrder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC 结果解析
 */
public class ResponseParser {

    /**
     * 获取推荐组合套餐
     */
    public static OrderDetail parseRecommend(JSONObject jobj) {
        // Returns null for a null response or when result_info is absent; otherwise the
        // OrderDetail always gets a ServiceGroup, whose item list may be empty. Example:
        // result_info holding goodsRecomm2 and a two-element category array yields a group with
        // one item and two attachments.
        OrderDetail od = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            // From here json points at result_info; the category loop below reassigns it to each
            // array element, so every read of result_info itself must come before that loop.
            json = json.getWrapper("result_info");
            if (json != null) {
                od = new OrderDetail();
                // 具体服务
                if (json.has("packRecomm")) {
                    JsonWrapper packJson = json.getWrapper("packRecomm");
                    if (packJson != null) {
                        ServicePackage servicePackage = new ServicePackage();
                        fillPack(servicePackage, packJson);
                        od.setService(servicePackage);
                    }
                }
                // Recommended goods are collected in key order, goodsRecomm1 before goodsRecomm2,
                // so list positions follow that order for whichever keys are present.
                ServiceGroup sg = new ServiceGroup();
                ArrayList serviceList = new ArrayList();
                if (json.has("goodsRecomm1")) {
                    JsonWrapper goodsJson = json.getWrapper("goodsRecomm1");
                    ServiceDetail serviceDetail = new ServiceDetail();
                    fillGoods(serviceDetail, goodsJson);
                    serviceList.add(serviceDetail);
                }
                if (json.has("goodsRecomm2")) {
                    JsonWrapper goodsJson = json.getWrapper("goodsRecomm2");
                    ServiceDetail serviceDetail = new ServiceDetail();
                    fillGoods(serviceDetail, goodsJson);
                    serviceList.add(serviceDetail);
                }
                if (json.has("category")) {
                    JSONArray jarr = json.getArray("category");
                    if (jarr != null) {
                        ArrayList categoryList = new ArrayList();
                        // A non-object element makes getJSONObject throw JSONException; it is
                        // logged and skipped, so later categories are still read.
                        for (int i = 0; i < jarr.length(); i++) {
                            try {
                                json = new JsonWrapper(jarr.getJSONObject(i));
                                Notice category = parseCategory(json);
                                categoryList.add(category);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // setAttachments runs only when category holds an array, so a response
                        // without it leaves the group's attachments unset while its items are
                        // still set below.
                        sg.setAttachments(categoryList);
                    }
                }
                sg.setItems(serviceList);
                od.setGroup(sg);
            }
        }
        return od;
    }

    /**
     * Reads version_num as the integer version code and version_name as the display text, plus id,
     * intro and the download url; null for a null response or a missing result_info.
     */
    public static AppVersion parseVersion(JSONObject jobj) {
        AppVersion version = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            json = json.getWrapper("result_info");
            if (json != null) {
                version = new AppVersion();
                version.setId(json.getInt("id"));
                version.setIntro(json.getString("intro"));
                version.setVersionCode(json.getInt("version_num"));
                version.setVersionName(json.getString("version_name"));
                version.setUrl(json.getString("url"));
            }
        }
        return version;
    }

    /**
     * Reads result_flag into the notice mode and result_message into its text from the top level
     * of the response, not from result_info, then logs both through AppLogger.error.
     */
    public static ToastNotice parseResultStatus(JsonWrapper json) {
        ToastNotice toastNotice = null;
        if (json == null) {
            return toastNotice;
        }
        toastNotice = new ToastNotice();
        toastNotice.setMessage(json.getString("result_message"));
        toastNotice.setMode(json.getInt("result_flag"));
        AppLogger.error("code = " + toastNotice.getMode() + "---message :" + toastNotice.getMessage());
        return toastNotice;
    }

    /**
     * Wraps the raw object and delegates, so both overloads return null for null input and build
     * the same ToastNotice otherwise.
     */
    public static ToastNotice parseResultStatus(JSONObject jobj) {
        ToastNotice toastNotice = null;
        if (jobj == null) {
            return toastNotice;
        }
        JsonWrapper json = new JsonWrapper(jobj);
        return parseResultStatus(json);
    }

    /**
     * 获取json中的result_info中某个属性的值
     *
     * @param fieldName 属性名
     */
    public static String getResultInfoField(JSONObject jobj, String fieldName) {
        // With a null fieldName the whole result_info value is read as a string from the outer
        // object; with a name, result_info is opened as an object and only that field is read from
        // it. Returns null for a null response, or in the named case when getWrapper gives no
        // result_info.
        String value = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            if (fieldName == null) {
                if (json != null) {
                    value = json.getString("result_info");
                }
            } else {
                json = json.getWrapper("result_info");
                if (json != null) {
                    value = json.getString(fieldName);
                }
            }
        }
        return value;
    }

    /**
     * Appointment carries each file: file_id goes into time, docName into place, downloadUrl into
     * phone, is_new into status, lawyerNum into note, date into customerName and is_finalver into
     * count.
     */
    private static ArrayList parseFileList(JSONArray jarr) {
        // Returns null rather than an empty list for a missing or empty array, so callers of
        // setServices must allow null.
        if (jarr == null || jarr.length() == 0) {
            return null;
        }
        ArrayList fileList = new ArrayList();
        JSONObject jobj = null;
        for (int i = 0; i < jarr.length(); i++) {
            Appointment file = new Appointment();
            try {
                jobj = jarr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                // Stopping rather than skipping means a non-object element drops itself and every
                // element after it, while files already read are still returned.
                break;
            }
            JsonWrapper json = new JsonWrapper(jobj);
            file.setTime(json.getLong("file_id"));
            file.setPlace(json.getString("docName"));
            file.setPhone(json.getString("downloadUrl"));
            file.setStatus(json.getInt("is_new"));
            file.setNote(json.getString("lawyerNum"));
            file.setCustomerName(json.getString("date"));
            file.setCount(json.getInt("is_finalver"));
            // The label numbers files by array position starting from one, so the first element
            // becomes 第1版 and the third 第3版, whatever their file_id.
            file.setRemark("第" + (i + 1) + "版");
            fileList.add(file);
        }
        return fileList;
    }

    /**
     * Copies the customer record key by key into UserInfo; parseCustomer applies it to result_info
     * and parseInsertOrder to the nested customer object. Key names mix forms such as
     * sendmsg_status, share_yxid and t_openId, and each must match the server exactly.
     */
    private static void fillCustomer(UserInfo customer, JsonWrapper json) {
        customer.setSendMsgStatus(json.getInt("sendmsg_status"));
        customer.setMarketingType(json.getInt("marketing_type"));
        customer.setPrivateNo(json.getString("private_no"));
        customer.setShareYxId(json.getInt("share_yxid"));
        customer.setCheckStatus(json.getInt("check_status"));
        customer.setSourceId(json.getInt("source_id"));
        customer.setPasswordLevel(json.getInt("password_level"));
        customer.setPasswordLength(json.getInt("password_length"));
        customer.setWbId(json.getString("wb_id"));
        customer.setRegisterIp(json.getString("register_ip"));
        customer.setCustomerName(json.getString("customer_name"));
        customer.setParentFlag(json.getInt("parent_flag"));
        customer.setLastLoginAt(json.getString("last_login_at"));
        customer.setPassword(json.getString("password"));
        customer.setServerType(json.getInt("server_type"));
        customer.setCustomerType(json.getInt("customer_type"));
        customer.setPublicNo(json.getString("public_no"));
        customer.setLoginPhone(json.getString("login_phone"));
        customer.setLoginEmail(json.getString("login_email"));
        customer.setCustomerStatus(json.getInt("customer_status"));
        customer.setRegisterDate(json.getString("register_date"));
        customer.setGender(json.getInt("gender"));
        customer.setOpenId(json.getString("t_openId"));
        customer.setCustomerId(json.getLong("customer_id"));
        customer.setParentId(json.getLong("parent_id"));
    }

    /**
     * Product carries the message: content goes into name, create_at into content, id into
     * endTime, customer_id into startTime, is_new into count, status_str into note, msge_type into
     * type, parent_id into expireTime, is_flag into level, downloadUrl into imageUrl, showurl into
     * detailUrl and audio_second into updateTime.
     */
    private static void fillMessage(Product message, JsonWrapper json) {
        message.setName(json.getString("content"));
        message.setContent(json.getString("create_at"));
        message.setEndTime(json.getLong("id"));
        message.setStartTime(json.getLong("customer_id"));
        message.setCount(json.getInt("is_new"));
        message.setStatus(json.getInt("status"));
        message.setNote(json.getString("status_str"));
        message.setType(json.getInt("msge_type"));
        message.setExpireTime(json.getLong("parent_id"));
        message.setLevel(json.getInt("is_flag"));//状态标志
        message.setImageUrl(json.getString("downloadUrl"));//下载链接地址
        message.setDetailUrl(json.getString("showurl"));//视频url
        message.setUpdateTime(json.getLong("audio_second"));//语音长度
    }

    /**
     * Prices stay as doubles here, unlike fillPack, which narrows them to float. The scope codes go
     * into guarantee; the screens later build the scope HTML into faq. putawayAt and soldoutAt share
     * one field, so soldoutAt wins.
     */
    private static void fillGoods(ServiceDetail service, JsonWrapper json) {
        // Shared by parseRecommend, parseCategoryPack and parseGoods, so a key change here alters
        // all three. goodsId goes into imageId, goodsNo into category and goodsName into subtitle,
        // while goodsExplainTitle fills title and goodsExplain fills introduction.
        service.setImageId(json.getLong("goodsId"));
        service.setCategory(json.getString("goodsNo"));
        service.setSubtitle(json.getString("goodsName"));
        service.setSortOrder(json.getInt("goodsCategory"));
        service.setDuration(json.getInt("goodsCopies"));
        service.setStock(json.getInt("goodsUnit"));
        service.setSlot(json.getInt("saleType"));
        service.setPrice(json.getDouble("salePrice"));
        service.setOriginalPrice(json.getDouble("marketPrice"));
        service.setQuota(json.getInt("goodsStatus"));
        service.setCover(json.getString("goodsImg"));
        service.setBannerUrl(json.getString("documentImgString"));
        service.setServiceTime(json.getString("createdAt"));
        service.setExtraText(json.getString("putawayAt"));
        service.setExtraText(json.getString("soldoutAt"));
        service.setServiceCount(json.getInt("goodsFlag"));
        service.setMaxUsers(json.getInt("serverLive"));
        service.setCycle(json.getInt("liveType"));
        service.setTypeCode(json.getInt("serverType"));
        service.setUnitLabel(json.getString("serverStandard"));
        service.setContactName(json.getString("serverProcesses"));
        service.setTitle(json.getString("goodsExplainTitle"));
        service.setIntroduction(json.getString("goodsExplain"));
        service.setTagLine(json.getString("goodsTags"));
        service.setShortDesc(json.getString("goodsDes"));
        service.setValidDays(json.getInt("serverObj"));//面向主体
        service.setDeliveryDays(json.getInt("serverField"));//服务行业领域
        service.setConsultCount(json.getInt("platformType"));//平台类型
        service.setSeckillStartAt(json.getString("seckillStartAt"));//秒杀开始时间
        service.setExtraNote(json.getString("seckillEndAt"));//秒杀结束时间
        service.setGuarantee(json.getString("serviceScope"));//服务地区范围
        service.setNotice(json.getString("detailInfoStr1"));
        service.setWarning(json.getString("detailInfoStr2"));
        service.setFooter(json.getString("detailInfoStr3"));
        service.setRemark(json.getString("serverStandardStr"));
    }

    /**
     * Contact carries a news article: title goes into name, publish_time into code, if_has_image
     * into level, source_name into remark and body_content into address. Shared by parseNewsList
     * and parseNews, and the platform id is logged on every call.
     */
    private static void fillNews(Contact news, JsonWrapper json) {
        news.setName(json.getString("title"));
        news.setCode(json.getString("publish_time"));
        news.setLevel(json.getInt("if_has_image"));
        news.setRemark(json.getString("source_name"));
        news.setAddress(json.getString("body_content"));
        news.setWebsite(json.getString("platformId"));//文章所属平台
        AppLogger.error("platformId = " + news.getWebsite());
    }

    /**
     * Lawyer carries an order: created_at goes into name, created_at_str into introduction,
     * customer_id into createTime, id into serviceCount, status into level, status_str into
     * specialty, tran_price into avatar and order_no into qualification.
     */
    private static void fillOrder(Lawyer order, JsonWrapper json) {
        order.setName(json.getString("created_at"));
        order.setIntroduction(json.getString("created_at_str"));
        order.setCreateTime(json.getLong("customer_id"));
        order.setServiceCount(json.getLong("id"));
        order.setLevel(json.getInt("status"));
        order.setSpecialty(json.getString("status_str"));
        order.setAvatar(json.getString("tran_price"));
        order.setQualification(json.getString("order_no"));
        // goodsNameList goes through parseGoodsList, so services is null when that array is
        // missing or empty.
        order.setServices(parseGoodsList(json.getArray("goodsNameList")));
    }

    /**
     * ServicePackage carries a pack: upAt goes into icon, downAt into thumb, forcustomer into
     * banner, serviceScope into priceText and packStatus into stock. Shared by parseRecommend,
     * parsePackList and parsePack.
     */
    private static void fillPack(ServicePackage pack, JsonWrapper json) {
        pack.setPackageId(json.getLong("packId"));
        pack.setType(json.getInt("packType"));
        pack.setName(json.getString("packName"));
        pack.setTag(json.getString("packTitle"));
        pack.setDetail(json.getString("packDes"));
        pack.setIcon(json.getString("upAt"));
        pack.setThumb(json.getString("downAt"));
        // salePrice feeds originalPrice, marketPrice feeds discount and price feeds price, each
        // cast from double to float, so values are rounded to float precision; 0.1, for example,
        // is stored as the nearest float.
        pack.setOriginalPrice((float) (json.getDouble("salePrice")));
        pack.setStock(json.getInt("packStatus"));
        pack.setBanner(json.getString("forcustomer"));
        pack.setPriceText(json.getString("serviceScope"));
        pack.setDiscount((float) (json.getDouble("marketPrice")));
        pack.setValidDays(json.getInt("packLive"));
        pack.setCycle(json.getInt("packLiveType"));
        pack.setLevelType(json.getInt("platformType"));//平台类型
        pack.setExtra(json.getString("seckillStartAt"));//秒杀开始时间
        pack.setUnit(json.getString("seckillEndAt"));//秒杀结束时间
        pack.setSortOrder(json.getInt("saleType"));//销售类型
        pack.setStartTime(json.getLong("startDuration"));
        pack.setEndTime(json.getLong("endDuration"));
        pack.setPrice((float) (json.getDouble("price")));
    }

    /**
     * Reads the message from whichever top-level key the caller names; null for a null response or
     * when getWrapper gives nothing for that key.
     */
    public static Product parseMessage(JSONObject jobj, String key) {
        Product product = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            json = json.getWrapper(key);
            if (json != null) {
                product = new Product();
                fillMessage(product, json);
            }
        }
        return product;
    }

    /**
     * Notice carries a category: id goes into timestamp, typeFlag into count and typeName into
     * content. Every caller passes a wrapper built from one array element.
     */
    private static Notice parseCategory(JsonWrapper json) {
        Notice category = new Notice();
        category.setTimestamp(json.getLong("id"));
        category.setCount(json.getInt("typeFlag"));
        category.setContent(json.getString("typeName"));
        return category;
    }

    /**
     * 获取json中的result_info的值
     */
    public static String getResultInfoString(JSONObject jobj) {
        // A null field name selects the branch of getResultInfoField that returns result_info
        // itself as text.
        return getResultInfoField(jobj, null);
    }

    /**
     * Same rules as parseFileList: null for a missing or empty array, and reading stops at the
     * first non-object element. NoticeInfo takes belongTo as text and status as type.
     */
    private static ArrayList parseBelongList(JSONArray jarr) {
        if (jarr == null || jarr.length() == 0) {
            return null;
        }
        ArrayList belongList = new ArrayList();
        JSONObject jobj = null;
        for (int i = 0; i < jarr.length(); i++) {
            NoticeInfo belong = new NoticeInfo();
            try {
                jobj = jarr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            JsonWrapper json = new JsonWrapper(jobj);
            belong.setText(json.getString("belongTo"));
            belong.setType(json.getInt("status"));
            belongList.add(belong);
        }
        return belongList;
    }


    /**
     * BillProduct carries each goods line of an order. The null result for a missing or empty
     * array reaches Lawyer.setServices through fillOrder; reading stops at the first non-object
     * element, keeping earlier lines.
     */
    private static ArrayList parseGoodsList(JSONArray jarr) {
        if (jarr == null || jarr.length() == 0) {
            return null;
        }
        ArrayList goodsList = new ArrayList();
        JSONObject jobj = null;
        for (int i = 0; i < jarr.length(); i++) {
            BillProduct goods = new BillProduct();
            try {
                jobj = jarr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            JsonWrapper json = new JsonWrapper(jobj);
            goods.setGoodsFlag(json.getInt("goods_flag"));
            goods.setGoodsId(json.getLong("goods_id"));
            goods.setGoodsName(json.getString("goods_name"));
            goods.setGoodsNum(json.getInt("goods_num"));
            goods.setServerType(json.getInt("server_type"));
            goods.setSalePrice(json.getDouble("sale_price"));
            goodsList.add(goods);

        }
        return goodsList;
    }

    /**
     * Null only for a null response; a missing result_info array gives an empty list, and
     * non-object elements are skipped. Region2 carries each document: cname into remark,
     * docStatusStr into code, id into createTime and createdAt into address.
     */
    public static ArrayList parseDocumentList(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ArrayList docList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                Region2 region = new Region2();
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    region.setRemark(json.getString("cname"));
                    region.setCode(json.getString("docStatusStr"));
                    region.setCreateTime(json.getLong("id"));
                    region.setName(json.getString("name"));
                    region.setAddress(json.getString("createdAt"));
                    docList.add(region);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return docList;
    }

    /**
     * Same loop as parseDocumentList but into District, taking the status text from the key
     * docStatusstr and also lsh_id into updateTime.
     */
    public static ArrayList parseDocumentStatusList(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ArrayList docList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                District status = new District();
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    status.setRemark(json.getString("cname"));
                    status.setCode(json.getString("docStatusstr"));
                    status.setCreateTime(json.getLong("id"));
                    status.setName(json.getString("name"));
                    status.setAddress(json.getString("createdAt"));
                    status.setUpdateTime(json.getLong("lsh_id"));
                    docList.add(status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return docList;
    }

    /**
     * Each element goes through fillMessage, the same mapping as parseMessage and
     * parseMessageInfo. Null only for a null response; non-object elements are skipped.
     */
    public static ArrayList parseMessageList(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ArrayList messageList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                Product message = new Product();
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    fillMessage(message, json);
                    messageList.add(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return messageList;
    }

    /**
     * Same read as parseMessage with the key result_info.
     */
    public static Product parseMessageInfo(JSONObject jobj) {
        Product message = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            json = json.getWrapper("result_info");
            if (json != null) {
                message = new Product();
                fillMessage(message, json);
            }
        }
        return message;
    }

    /**
     * ServiceCategory carries download info: describe goes into name, title into summary,
     * if_download into code, is_finalver into sortOrder and is_fixServer into level.
     */
    public static ServiceCategory parseDownloadInfo(JSONObject jobj) {
        ServiceCategory type = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            json = json.getWrapper("result_info");
            if (json != null) {
                type = new ServiceCategory();
                type.setName(json.getString("describe"));
                type.setSummary(json.getString("title"));
                type.setCode(json.getString("if_download"));
                type.setSortOrder(json.getInt("is_finalver"));
                type.setLevel(json.getInt("is_fixServer"));
                // Both lists come from the array helpers, so each is null when its array is
                // missing or empty, and each stops at its first non-object element.
                type.setServices(parseFileList(json.getArray("downloadDetail")));
                type.setLawyers(parseBelongList(json.getArray("list")));
            }
        }
        return type;
    }

    public static ArrayList parseAddressList(JSONObject jobj) {
        // Booking carries address data, and show_holeaddress feeds bookingTime. Null only for
        // a null response. Non-object elements are skipped.
        if (jobj == null) {
            return null;
        }
        ArrayList addressList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                Booking address = new Booking();
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    // Booking carries address fields: id goes into sortNo, city_id into count,
                    // consignee into title, phone_info into phone, postcode into reason, send_time
                    // into email, updated_at into name and user_id into pageSize.
                    address.setSortNo(json.getInt("id"));
                    address.setCount(json.getInt("city_id"));
                    address.setTitle(json.getString("consignee"));
                    address.setSubtitle(json.getString("created_at"));
                    address.setNote(json.getString("memo"));
                    address.setPhone(json.getString("phone_info"));
                    address.setReason(json.getString("postcode"));
                    address.setAddress(json.getString("send_address"));
                    address.setEmail(json.getString("send_time"));
                    address.setBookingTime(json.getString("show_holeaddress"));
                    address.setStatusCode(json.getInt("status"));
                    address.setName(json.getString("updated_at"));
                    address.setPageSize(json.getInt("user_id"));
                    addressList.add(address);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return addressList;
    }

    /**
     * Region keeps only area_id and name. Null only for a null response; non-object elements are
     * skipped.
     */
    public static ArrayList parseAreaList(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ArrayList provinceList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                Region province = new Region();
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    province.setAreaId(json.getInt("area_id"));
                    province.setName(json.getString("name"));
                    provinceList.add(province);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return provinceList;
    }

    /**
     * Schedule carries each branch: provinceId goes into sequence, address into label, cityId into
     * pageNo, branchId into quota, oaOldId into used and name into description.
     */
    public static ArrayList parseBranchList(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ArrayList branchList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                Schedule branch = new Schedule();
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    branch.setSequence(json.getInt("provinceId"));
                    branch.setLabel(json.getString("address"));
                    branch.setPageNo(json.getInt("cityId"));
                    branch.setQuota(json.getInt("branchId"));
                    branch.setUsed(json.getInt("oaOldId"));
                    branch.setDescription(json.getString("name"));
                    branchList.add(branch);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return branchList;
    }

    public static ArrayList parseReserveList(JSONObject jobj) {
        // Unlike most list parsers here, this returns null not only for a null response but also
        // for a missing or empty result_info array, so callers must treat null as no reservations.
        ArrayList reserveInfoList = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            JSONArray jarr = json.getArray("result_info");
            if (jarr == null || jarr.length() == 0) {
                return reserveInfoList;
            }
            reserveInfoList = new ArrayList();
            JSONObject jobj2 = null;
            for (int i = 0; i < jarr.length(); i++) {
                WorkOrder reserveInfo = new WorkOrder();
                try {
                    jobj2 = jarr.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reservations read before a non-object element are kept and the rest are
                    // dropped.
                    break;
                }
                json = new JsonWrapper(jobj2);
                // The three arrival dates and times are spread over timeSlot, lawyerCode,
                // contactEmail, slotCode, phone and remark; arrivalTime1 is read as an int, while
                // arrivalTime2 and arrivalTime3 stay strings.
                reserveInfo.setTimeSlot(json.getString("arrivalDate1"));
                reserveInfo.setLawyerCode(json.getString("arrivalDate2"));
                reserveInfo.setContactEmail(json.getString("arrivalDate3"));
                reserveInfo.setSlotCode(json.getInt("arrivalTime1"));
                reserveInfo.setPhone(json.getString("arrivalTime2"));
                reserveInfo.setRemark(json.getString("arrivalTime3"));
                reserveInfo.setLawyerName(json.getString("branchName"));
                reserveInfo.setCreateTime(json.getLong("reserveId"));
                reserveInfo.setWorkAddress(json.getString("reserveNo"));
                reserveInfo.setStatusCode(json.getInt("status"));
                reserveInfo.setOfficeName(json.getString("defineArrivalDate"));
                reserveInfo.setOfficeAddress(json.getString("applicantName"));
                reserveInfo.setFinishTime(json.getString("linkPhone"));
                reserveInfo.setServiceNote(json.getString("advisorySummary"));
                reserveInfo.setFeedback(json.getString("createDate"));
                // x and y are kept as doubles in rating and score.
                reserveInfo.setRating(json.getDouble("x"));
                reserveInfo.setScore(json.getDouble("y"));
                reserveInfoList.add(reserveInfo);
            }
        }
        return reserveInfoList;
    }

    public static ArrayList parseCaseList(JSONObject jobj) {
        // Same rules as parseReserveList: null for a null response or a missing or empty array,
        // and reading stops at the first non-object element, keeping the cases read so far.
        ArrayList caseList = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            JSONArray jarr = json.getArray("result_info");
            if (jarr == null || jarr.length() == 0) {
                return caseList;
            }
            caseList = new ArrayList();
            JSONObject jobj2 = null;
            for (int i = 0; i < jarr.length(); i++) {
                CaseCommissionBean caseInfo = new CaseCommissionBean();
                try {
                    jobj2 = jarr.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
                json = new JsonWrapper(jobj2);
                caseInfo.setCreatedDate(json.getString("created_date"));
                caseInfo.setHandleLawyer(json.getString("handle_lawyer"));
                caseInfo.setHandleBranch(json.getString("handle_branch"));
                caseInfo.setCaseSummary(json.getString("case_summary"));
                caseInfo.setGender(json.getInt("gender"));
                caseInfo.setCaseStatus(json.getInt("case_status"));
                caseInfo.setPartyName(json.getString("party_name"));
                caseInfo.setCaseType(json.getString("case_type"));
                caseInfo.setCaseSourceNo(json.getString("case_source_no"));
                caseInfo.setOperatorAssignDate(json.getString("operatorAssignDate"));
                caseInfo.setPartyPhone(json.getString("partyPhone"));
                caseInfo.setConsignBranchId(json.getString("consignBranchId"));
                caseInfo.setX(json.getDouble("x"));
                caseInfo.setY(json.getDouble("y"));
                caseList.add(caseInfo);
            }
        }
        return caseList;
    }

    public static CaseDetail parseCaseDetail(JSONObject jobj) {
        CaseDetail caseDetail = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            json = json.getWrapper("result_info");
            caseDetail = new CaseDetail();
            // Header fields are read from result_info before json is reassigned to stages and
            // tasks below.
            caseDetail.setCaseSourceNo(json.getString("case_source_no"));
            caseDetail.setCaseType(json.getString("case_type"));
            caseDetail.setCurrentCaseStage(json.getString("current_case_stage"));
            caseDetail.setHandleLawyer(json.getString("handle_lawyer"));
            JSONArray jarr = json.getArray("case_stage_list");
            // The stage list is attached only at the end, so an empty case_stage_list, or a
            // non-object stage that triggers the early return, leaves the detail with no stage
            // list at all.
            if (jarr == null || jarr.length() == 0) {
                return caseDetail;
            }
            ArrayList caseStages = new ArrayList();
            JSONObject jobj2 = null;
            for (int i = 0; i < jarr.length(); i++) {
                CaseStage caseStage = new CaseStage();
                try {
                    jobj2 = jarr.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return caseDetail;
                }
                json = new JsonWrapper(jobj2);
                caseStage.setMilestoneName(json.getString("milestone_name"));
                caseStage.setCaseStageId(json.getLong("case_stage_id"));
                caseStage.setStatus(json.getInt("status"));
                caseStage.setCaseStage(json.getString("case_stage"));
                caseStage.setMilestoneDate(json.getString("milestone_date"));
                caseStage.setUnfold(json.getInt("if_unfold"));
                // Only stages with status 2 read plan tasks; any other status is added with no
                // task list, and a status-2 stage whose plan_task_list is missing or empty is
                // added without setPlanTasks.
                if (caseStage.getStatus() == 2) {
                    // This read still uses the stage wrapper; it must come before the task loop,
                    // which reassigns json to each task.
                    JSONArray jarr2 = json.getArray("plan_task_list");
                    if (jarr2 == null || jarr2.length() == 0) {
                        caseStages.add(caseStage);
                        continue;
                    }
                    JSONObject jobj3 = null;
                    ArrayList tasks = new ArrayList();
                    for (int j = 0; j < jarr2.length(); j++) {
                        PlanTask task = new PlanTask();
                        try {
                            jobj3 = jarr2.getJSONObject(j);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        json = new JsonWrapper(jobj3);
                        task.setStatus(json.getInt("status"));
                        task.setActualDateEnd(json.getString("actual_date_end"));
                        task.setTaskName(json.getString("task_name"));
                        task.setPlanDateEnd(json.getString("plan_date_end"));
                        task.setFileFlag(json.getInt("planTaskFileFlag"));
                        // Files are split only when planTaskFileFlag is positive and the text is
                        // non-empty. Example: a.pdf,b.pdf gives two names; String.split drops
                        // trailing empty strings, so a.pdf, with a trailing comma gives one.
                        if (task.getFileFlag() > 0) {
                            String actualFile = json.getString("planTaskFile");
                            if (!TextUtils.isEmpty(actualFile)) {
                                task.setFiles(actualFile.split(","));
                            }
                        }
                        tasks.add(task);
                    }
                    caseStage.setPlanTasks(tasks);
                }
                caseStages.add(caseStage);
            }
            caseDetail.setStageList(caseStages);
        }
        return caseDetail;
    }

    /**
     * Each order goes through fillOrder; null only for a null response, and non-object elements
     * are skipped.
     */
    public static ArrayList parseOrderList(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ArrayList orderList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                Lawyer order = new Lawyer();
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    fillOrder(order, json);
                    orderList.add(order);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return orderList;
    }

    /**
     * Reads one order from result_info through fillOrder, the same mapping as parseOrderList.
     */
    public static Lawyer parseOrder(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        Lawyer order = new Lawyer();
        JsonWrapper json = new JsonWrapper(jobj);
        json = json.getWrapper("result_info");
        fillOrder(order, json);
        return order;
    }

    public static Lawyer parseInsertOrder(JSONObject jobj) {
        Lawyer order = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            json = json.getWrapper("result_info");
            // The order sits one level deeper, under result_info.insertOrder; without it the
            // method returns null.
            JsonWrapper orderJson = json.getWrapper("insertOrder");
            if (orderJson != null) {
                order = new Lawyer();
                fillOrder(order, orderJson);
            }
            // The customer object is saved through SessionManager.setUser only when
            // checkLogin(null, 2) returns false. This runs whether or not insertOrder was present,
            // so a null return may still have stored a user.
            if (!SessionManager.checkLogin(null, 2)) {
                JsonWrapper customerJson = json.getWrapper("customer");
                if (customerJson != null) {
                    UserInfo customer = new UserInfo();
                    fillCustomer(customer, customerJson);
                    SessionManager.setUser(customer);
                }
            }
        }
        return order;
    }

    /**
     * Tag carries each goods name: goods_copies_unit goes into color, goods_name into name and
     * server_type into sortOrder.
     */
    public static ArrayList parseGoodsNameList(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ArrayList goodsNameList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                Tag goods = new Tag();
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    goods.setColor(json.getString("goods_copies_unit"));
                    goods.setName(json.getString("goods_name"));
                    goods.setSortOrder(json.getInt("server_type"));
                    goodsNameList.add(goods);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return goodsNameList;
    }

    /**
     * Null for a null response or a missing result_info; otherwise fillCustomer reads result_info
     * directly as the customer.
     */
    public static UserInfo parseCustomer(JSONObject jobj) {
        UserInfo customer = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            json = json.getWrapper("result_info");
            if (json != null) {
                customer = new UserInfo();
                fillCustomer(customer, json);
            }
        }
        return customer;
    }

    /**
     * Each article goes through fillNews; null only for a null response, and non-object elements
     * are skipped.
     */
    public static ArrayList parseNewsList(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ArrayList newsList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                Contact news = new Contact();
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    fillNews(news, json);
                    newsList.add(news);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return newsList;
    }

    /**
     * Reads one article from result_info through fillNews, the same mapping as parseNewsList.
     */
    public static Contact parseNews(JSONObject jobj) {
        JsonWrapper json = new JsonWrapper(jobj);
        json = json.getWrapper("result_info");
        Contact news = new Contact();
        fillNews(news, json);
        return news;
    }

    /**
     * Each pack goes through fillPack; null only for a null response, and non-object elements are
     * skipped.
     */
    public static ArrayList parsePackList(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ArrayList packList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                ServicePackage pack = new ServicePackage();
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    fillPack(pack, json);
                    packList.add(pack);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return packList;
    }

    public static ServicePackage parsePack(JSONObject jobj) {
        ServicePackage pack = null;
        // A non-null response always yields a package object. result_info is read with
        // getOptWrapper rather than getWrapper.
        if (jobj != null) {
            pack = new ServicePackage();
            JsonWrapper json = new JsonWrapper(jobj);
            json = json.getOptWrapper("result_info");
            fillPack(pack, json);
        }
        return pack;
    }

    /**
     * Returns null unless result_info holds a goods_list array; categories are attached only after
     * that group exists, so a response with category but no goods_list still yields null. Example:
     * goods_list of three goods and no category gives a group of three items and no attachments.
     */
    public static ServiceGroup parseCategoryPack(JSONObject jobj) {
        ServiceGroup group = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            json = json.getWrapper("result_info");
            if (json != null) {
                //具体服务
                if (json.has("goods_list")) {
                    JSONArray jarr = json.getArray("goods_list");
                    if (jarr != null) {
                        group = new ServiceGroup();
                        ArrayList goodsList = new ArrayList();
                        for (int i = 0; i < jarr.length(); i++) {
                            ServiceDetail goods = new ServiceDetail();
                            try {
                                JsonWrapper goodsJson = new JsonWrapper(jarr.getJSONObject(i));
                                fillGoods(goods, goodsJson);
                                goodsList.add(goods);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        group.setItems(goodsList);
                    }
                }

                //排除为空的情况
                if (group != null) {

                    if (json.has("category")) {
                        JSONArray jarr = json.getArray("category");
                        if (jarr != null) {
                            ArrayList categoryList = new ArrayList();
                            for (int i = 0; i < jarr.length(); i++) {
                                try {
                                    // Reassigning json to each category element is harmless only
                                    // because nothing reads result_info after this loop.
                                    json = new JsonWrapper(jarr.getJSONObject(i));
                                    Notice category = parseCategory(json);
                                    categoryList.add(category);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            group.setAttachments(categoryList);
                        }
                    }
                }
            }
        }
        return group;
    }

    /**
     * The goods object sits under result_info.goods; when that key is absent the method returns
     * null.
     */
    public static ServiceDetail parseGoods(JSONObject jobj) {
        JsonWrapper json = new JsonWrapper(jobj);
        json = json.getWrapper("result_info");
        ServiceDetail goods = null;
        if (json.has("goods")) {
            json = json.getWrapper("goods");
            goods = new ServiceDetail();
            fillGoods(goods, json);
        }
        return goods;
    }

    /**
     * Each element goes through parseCategory; null only for a null response, and non-object
     * elements are skipped.
     */
    public static ArrayList parseCategoryList(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ArrayList categoryList = new ArrayList();
        JsonWrapper json = new JsonWrapper(jobj);
        JSONArray jarr = json.getArray("result_info");
        if (jarr != null) {
            for (int i = 0; i < jarr.length(); i++) {
                try {
                    json = new JsonWrapper(jarr.getJSONObject(i));
                    categoryList.add(parseCategory(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return categoryList;
    }

    /**
     * The Cart is non-null whenever result_info is present; the pge array fills its items with
     * Coupon entries and the pack object fills its header, and either part stays unset when its
     * key is absent.
     */
    public static Cart parsePackPage(JSONObject jobj) {
        Cart packPage = null;
        if (jobj != null) {
            JsonWrapper json = new JsonWrapper(jobj);
            json = json.getWrapper("result_info");
            if (json != null) {
                packPage = new Cart();
                if (json.has("pge")) {
                    JSONArray jarr = json.getArray("pge");
                    if (jarr != null) {
                        ArrayList couponList = new ArrayList();
                        for (int i = 0; i < jarr.length(); i++) {
                            Coupon coupon = new Coupon();
                            try {
                                JsonWrapper couponJson = new JsonWrapper(jarr.getJSONObject(i));
                                // Coupon carries each pack line: goodsCopies goes into value, id
                                // into startTime, liveType into limit, orderNo into count,
                                // packGoodsCopies into usageLimit, packId into endTime,
                                // platformType into scope, saleType into minSpend and serverType
                                // into status, with the seckill times as text in code and remark.
                                coupon.setValue(couponJson.getInt("goodsCopies"));
                                coupon.setGoodsId(couponJson.getLong("goodsId"));
                                coupon.setTitle(couponJson.getString("goodsName"));
                                coupon.setUnitType(couponJson.getInt("goodsUnit"));
                                coupon.setStartTime(couponJson.getLong("id"));
                                coupon.setLimit(couponJson.getInt("liveType"));
                                coupon.setCount(couponJson.getInt("orderNo"));

                                coupon.setUsageLimit(couponJson.getInt("packGoodsCopies"));
                                coupon.setEndTime(couponJson.getLong("packId"));
                                coupon.setScope(couponJson.getInt("platformType"));
                                coupon.setMinSpend(couponJson.getInt("saleType"));
                                coupon.setCode(couponJson.getString("seckillEndAt"));
                                coupon.setRemark(couponJson.getString("seckillStartAt"));
                                coupon.setStatus(couponJson.getInt("serverType"));
                                couponList.add(coupon);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        packPage.setItems(couponList);
                    }
                }
                if (json.has("pack")) {
                    // json moves from result_info to pack here, so pge must be read before this
                    // line.
                    json = json.getWrapper("pack");
                    if (json != null) {
                        ServiceCard pack = new ServiceCard();
                        // ServiceCard takes the pack header with keys close to fillPack's but into
                        // other setters: marketPrice and price are narrowed to float into discount
                        // and price, packId goes into goodsId, startDuration into createTime and
                        // endDuration into expireTime, and salePrice is not read.
                        pack.setServiceId(json.getLong("createdId"));
                        pack.setDesc(json.getString("downAt"));
                        pack.setExpireTime(json.getLong("endDuration"));
                        pack.setTip(json.getString("forcustomer"));
                        pack.setUrl(json.getString("imgUrl"));
                        pack.setDiscount((float) (json.getDouble("marketPrice")));
                        pack.setRemark(json.getString("packDes"));
                        pack.setGoodsId(json.getLong("packId"));
                        pack.setDuration(json.getInt("packLive"));
                        pack.setDurationUnit(json.getInt("packLiveType"));
                        pack.setName(json.getString("packName"));
                        pack.setStatus(json.getInt("packStatus"));
                        pack.setSummary(json.getString("packTitle"));
                        pack.setType(json.getInt("packType"));
                        pack.setLevel(json.getInt("platformType"));
                        pack.setPrice((float) (json.getDouble("price")));
                        pack.setCount(json.getInt("saleType"));
                        pack.setExtra(json.getString("seckillEndAt"));
                        pack.setIconText(json.getString("seckillStartAt"));
                        pack.setCode(json.getString("serviceScope"));
                        pack.setCreateTime(json.getLong("startDuration"));
                        pack.setStartDate(json.getString("upAt"));

                        packPage.setHeader(pack);
                    }
                }
            }
        }
        return packPage;
    }
}
