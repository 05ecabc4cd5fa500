/*
 * Checks the display text that model classes derive from their codes: UserInfo's masked phone, the
 * frequency, unit, validity and type labels of ServiceDetail and Coupon, ServiceCard's validity
 * line and image address, and WorkOrder's time slot, status and office labels. Each test sets
 * fields through setters and reads the derived getter, so no server or context is needed.
 */
package com.jalvinor.legalcloud.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ModelLabelsTest {

	@Test
	public void boundPhoneIsMasked() {
		UserInfo user = new UserInfo();
		user.setLoginPhone("13812345678");
		// An 11-digit phone keeps its first three and last four digits with four stars between
		// them; a seven-digit one is shown as it is, and null stays null.
		assertEquals("138****5678", user.getBindPhoneDisplay());
		user.setLoginPhone("1234567");
		assertEquals("1234567", user.getBindPhoneDisplay());
		user.setLoginPhone(null);
		assertNull(user.getBindPhoneDisplay());
	}

	@Test
	public void goodsSpecAndValidityLabels() {
		ServiceDetail goods = new ServiceDetail();
		// Negative values are special codes from -1 to -9, each with a fixed label, and
		// ServiceDetail's duration and Coupon's value map them in the same way.
		int[] codes = { -1, -2, -3, -4, -5, -6, -7, -8, -9 };
		String[] labels = { "不限次", "每周一次", "8折优惠", "8.5折优惠", "8.8折优惠", "9折优惠", "9.5折优惠", "每月一次", "未知" };
		Coupon coupon = new Coupon();
		for (int i = 0; i < codes.length; i++) {
			goods.setDuration(codes[i]);
			coupon.setValue(codes[i]);
			assertEquals(labels[i], goods.getFrequencyLabel());
			assertEquals(labels[i], coupon.getUsageLabel());
		}
		// A positive count is shown with a unit word chosen by stock or unit type: with a count of
		// 3, types 0 and 3 give the same unit, while 1 and 2 give two others.
		goods.setDuration(3);
		coupon.setValue(3);
		String[] units = { "3个", "3份", "3次", "3个" };
		for (int unit = 0; unit < units.length; unit++) {
			goods.setStock(unit);
			coupon.setUnitType(unit);
			assertEquals(units[unit], goods.getFrequencyLabel());
			assertEquals(units[unit], coupon.getUsageLabel());
		}

		goods.setMaxUsers(6);
		// maxUsers is the count and cycle the unit: cycles 1, 2 and 3 give years, months and days,
		// so 6 with cycle 2 reads "6月", and cycles 0 and 4 give the unknown label.
		String[] validity = { "未知", "6年", "6月", "6日", "未知" };
		for (int cycle = 0; cycle < validity.length; cycle++) {
			goods.setCycle(cycle);
			assertEquals(validity[cycle], goods.getValidityText());
		}

		// Type codes 1 and 3 share a label, and code 0 or any code past 12 gives an empty string.
		String[] types = { "", "审核代写", "律师函", "审核代写", "电话咨询", "线下咨询", "律师推荐", "诊断评测",
				"线下讲座", "资讯", "模板下载", "子账号", "加急服务", "" };
		for (int type = 0; type < types.length; type++) {
			goods.setTypeCode(type);
			assertEquals(types[type], goods.getTypeText());
		}
	}

	@Test
	public void serviceCardValidityAndImage() {
		ServiceCard card = new ServiceCard();
		// Unit 1 gives months and 2 gives years; any other unit leaves the word out, so 3 with
		// unit 5 shows the bare number.
		card.setDuration(3);
		card.setDurationUnit(1);
		assertEquals("服务卡激活之日3月内", card.formatActivationDate());
		card.setDurationUnit(2);
		assertEquals("服务卡激活之日3年内", card.formatActivationDate());
		card.setDurationUnit(5);
		assertEquals("服务卡激活之日3内", card.formatActivationDate());

		// With no goods id the image address is null; once an id is set, it is placed into a fixed
		// path.
		assertNull(card.getImageUrl());
		card.setGoodsId(42);
		assertEquals("http://img.cardshop.example/img/goods/upload/goods/packimg/42/img88_source_0.png",
				card.getImageUrl());
	}

	@Test
	public void reservationLabels() {
		WorkOrder order = new WorkOrder();
		// The time slot is URL-encoded, and only its date part is kept; codes 1 to 3 add that
		// slot's label, while codes 0 and 4 show the bare date.
		order.setTimeSlot("2015-03-05+00%3A00%3A00");
		String[] slots = { "2015-03-05", "2015-03-05 上午09-12时", "2015-03-05 下午14-18时",
				"2015-03-05 全天09-18时", "2015-03-05" };
		for (int slot = 0; slot < slots.length; slot++) {
			order.setSlotCode(slot);
			assertEquals(slots[slot], order.getTimeSlotLabel());
		}

		// A status code without a label, such as 3, gives an empty string.
		int[] codes = { 0, 1, 2, 7, 10, 3 };
		String[] texts = { "未分配", "已分配工薪主管", "已分配律师", "服务完成，无服务确认单待回访", "服务完成，待用户确认", "" };
		for (int i = 0; i < codes.length; i++) {
			order.setStatusCode(codes[i]);
			assertEquals(texts[i], order.getStatusText());
		}

		// Null, a blank string and the literal text "null" all count as no office and give the
		// placeholder.
		for (String none : new String[] { null, " ", "null" }) {
			order.setOfficeName(none);
			assertEquals("暂未到所", order.getOfficeName());
		}
		order.setOfficeName("朝阳律所");
		assertEquals("朝阳律所", order.getOfficeName());
	}
}
