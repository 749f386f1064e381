/*
 * Checks ContactDB storing contacts and reading them back by type and by organisation, and
 * SortUtil's pinyin ordering of organisation names. The first test uses a name with an apostrophe
 * in a query. It also expects each contact's sort letter to come from its department's first
 * character, with a leading digit kept as it is.
 */
package com.quadanix;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadanix.bean.Contact;
import com.quadanix.db.ContactDB;
import com.quadanix.utils.SortUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The office phones' store (ContactDB) and their pinyin order (SortUtil). */
public class ContactRulesTest extends AppTestBase {
	@Test
	public void contactsAreStoredAndReadByTypeAndOrganisation() throws Exception {
		ContactDB db = new ContactDB();
		List<Contact> contacts = new Gson().fromJson("[{org:'教务处',clazzType:1,department:'考务科'},"
				+ "{org:\"O'Neil\",clazzType:2,department:'110值班室'},{org:'教务处',clazzType:1,department:'教材科'},"
				+ "{org:'图书馆',clazzType:1,department:'借阅部'}]", new TypeToken<List<Contact>>() {
				}.getType());
		db.insert(contacts);
		// Each organisation of type 1 appears once in insertion order, although 教务处 has two rows.
		assertEquals(Arrays.asList("教务处", "图书馆"), db.getOrgs(1));
		assertEquals(Arrays.asList("O'Neil"), db.getOrgs(2));
		assertEquals("1", db.getContactsByOrg("O'Neil").get(0).getSortLetters());
		List<Contact> office = db.getContactsByOrg("教务处");
		assertEquals("K", office.get(0).getSortLetters());
		// Sorting by pinyin puts 教材科 (jiao) before 考务科 (kao).
		SortUtil.sortContact(office);
		assertEquals(Arrays.asList("教材科", "考务科"),
				Arrays.asList(office.get(0).getDepartment(), office.get(1).getDepartment()));
	}

	@Test
	public void organisationsSortByTheirPinyin() {
		// setLetters wraps names for sorting and backLetters unwraps them. A leading digit sorts
		// first; otherwise ties on the first letter go on by pinyin: ji before jiao, and zhang
		// before zhuang.
		List<String> orgs = SortUtil.setLetters(new ArrayList<String>(
				Arrays.asList("庄园", "教务处", "图书馆", "110指挥中心", "张家口办事处", "计算机学院", "阿里")));
		SortUtil.sort(orgs);
		assertEquals(Arrays.asList("110指挥中心", "阿里", "计算机学院", "教务处", "图书馆", "张家口办事处", "庄园"),
				SortUtil.backLetters(orgs));
	}
}
