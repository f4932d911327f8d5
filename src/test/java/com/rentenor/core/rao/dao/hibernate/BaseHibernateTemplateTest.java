/*
 * Integration test for the Hibernate DAO base through ParentDao, using a Spring context from the
 * default ContextConfiguration location. Each test runs in a transaction that Spring's test
 * support rolls back, so data never leaks between tests. Covered are the entity lifecycle
 * (32-character ids, version 0 raised to 1 on update, an isDeleted flag) and logical deletion
 * cascading to the children collection but not kept. Also covered are physical truncation, batch
 * saves, bulk HQL, positional and named parameters, Page counting and paging, Criteria with
 * aliases, and id lookups that skip deleted rows.
 */
package com.rentenor.core.rao.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentenor.core.rao.dao.helper.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration
@Transactional
public class BaseHibernateTemplateTest {

	@Autowired
	private ParentDao dao;

	/**
	 * Names starting with k go into kept and all others into children. The logicalDelete test
	 * relies on this split.
	 */
	private Parent parent(String name, int num, String... children) {
		Parent p = new Parent();
		p.setName(name);
		p.setNum(num);
		for (String c : children) {
			Child child = new Child();
			child.setName(c);
			(c.startsWith("k") ? p.getKept() : p.getChildren()).add(child);
		}
		dao.save(p);
		return p;
	}

	private void fiveParents() {
		for (int i = 1; i <= 5; i++) {
			parent("a" + i, i);
		}
	}

	private Object one(String hql) {
		return dao.findUnique(hql);
	}

	private Map<String, Object> map(String key, Object value) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put(key, value);
		return m;
	}

	@Test
	public void crudAndFindUnique() {
		Parent p = parent("p", 1);
		// Flushes so that the id, version and default flag are assigned before they are asserted.
		dao.flush();
		assertEquals(32, p.getResourceid().length());
		assertEquals(Long.valueOf(0), p.getVersion());
		assertEquals(Integer.valueOf(0), p.getIsDeleted());
		assertEquals("p", ((Parent) dao.get(Parent.class, p.getResourceid())).getName());
		// Clears caches so that load reads the row again instead of returning the same instance.
		dao.clearAllCache();
		assertEquals("p", ((Parent) dao.load(Parent.class, p.getResourceid())).getName());
		dao.clearAllCache();
		p.setName("q");
		dao.update(p);
		dao.flush();
		// The update flush raises the version from 0 to 1.
		assertEquals(Long.valueOf(1), p.getVersion());
		dao.clearAllCache();
		p.setName("r");
		// Merging a detached instance returns a managed copy carrying its current name.
		Parent merged = (Parent) dao.merge(p);
		assertEquals("r", merged.getName());
		Parent fresh = new Parent();
		fresh.setName("m");
		// Merging a transient instance saves it and assigns an id.
		assertNotNull(((Parent) dao.merge(fresh)).getResourceid());
		Parent persisted = new Parent();
		persisted.setName("s");
		dao.persist(persisted);
		Parent other = new Parent();
		other.setName("s");
		other.setIsDeleted(1);
		dao.saveOrUpdate(other);
		assertNotNull(other.getResourceid());
		dao.flush();

		Parent byPos = dao.findUnique("from Parent where name = ?", "r");
		assertEquals(p.getResourceid(), byPos.getResourceid());
		// The count is 3 (m, persisted s and the deleted s) because plain HQL does not filter on
		// isDeleted.
		Long named = dao.findUnique("select count(*) from Parent where name in (:n)", map("n", Arrays.asList("m", "s")));
		assertEquals(Long.valueOf(3), named);
		// Only the live s is found, so the deleted s with the same name does not break uniqueness.
		assertEquals(persisted, dao.findUniqueByProperty(Parent.class, "name", "s"));
	}

	@Test
	public void logicalDelete() {
		Parent p = parent("p", 1, "c1", "c2", "k1");
		// The parent and c1 and c2 are marked isDeleted 1, while k1 in kept stays 0.
		dao.delete(p);
		assertEquals(Arrays.asList("c1", "c2"), dao.findByHql("select name from Child where isDeleted = 1 order by name"));
		assertEquals(Arrays.asList("k1"), dao.findByHql("select name from Child where isDeleted = 0"));
		assertEquals(1, one("select isDeleted from Parent where name = 'p'"));
		assertNull(dao.findUniqueByProperty(Parent.class, "name", "p"));

		Parent a = parent("a", 1, "c3");
		Parent b = parent("b", 2);
		Parent c = parent("c", 3);
		Parent d = parent("d", 4);
		Parent e = parent("e", 5, "c4");
		// Each deletion form is tried: by id, batch by ids, batch by entities, and a loaded entity
		// after the caches are cleared. Only d stays live, and children c1 through c4 make the
		// four deleted children.
		dao.delete(Parent.class, a.getResourceid());
		dao.batchDelete(Parent.class, new String[] { b.getResourceid() });
		dao.batchDelete(Arrays.asList(c));
		dao.flush();
		dao.clearAllCache();
		dao.delete(dao.load(Parent.class, e.getResourceid()));
		assertEquals(Arrays.asList("a", "b", "c", "e", "p"), dao.findByHql("select name from Parent where isDeleted = 1 order by name"));
		assertEquals(Arrays.asList(d.getResourceid()), dao.findByHql("select resourceid from Parent where isDeleted = 0"));
		assertEquals(Long.valueOf(4), one("select count(*) from Child where isDeleted = 1"));
	}

	@Test
	public void truncateBatchAndExecute() {
		List<Node> nodes = new ArrayList<Node>();
		for (int i = 1; i <= 4; i++) {
			Node n = new Node();
			n.setNodeCode("n" + i);
			n.setNodeLevel(1);
			nodes.add(n);
		}
		dao.batchSaveOrUpdate(nodes);
		assertEquals(Long.valueOf(4), one("select count(*) from Node"));
		// Truncation removes rows physically: by entity, by property and by ids, leaving only n4.
		dao.truncate(nodes.get(0));
		dao.truncateByProperty(Node.class, "nodeCode", "n2");
		dao.batchTruncate(Node.class, new String[] { nodes.get(2).getResourceid() });
		assertEquals(Arrays.asList("n4"), dao.findByHql("select nodeCode from Node"));

		Child x = new Child();
		Child y = new Child();
		dao.saveOrUpdateCollection(Arrays.asList(x, y));
		x.setName("x");
		// Saving x again with a name updates the existing row, so exactly one Child named x
		// exists.
		dao.saveOrUpdateCollection(Arrays.asList(x));
		assertEquals(Long.valueOf(1), one("select count(*) from Child where name = 'x'"));
		Map<String, Object> param = map("l", 2);
		param.put("c", "n%");
		// executeHQL returns the affected row count: only n4 matches, and the delete removes x and
		// y.
		assertEquals(1, dao.executeHQL("update Node set nodeLevel = :l where nodeCode like :c", param));
		assertEquals(2, dao.executeHQL("delete from Child", new HashMap<String, Object>()));
	}

	@Test
	public void findByHql() {
		fiveParents();
		// Positional parameters bind in order: num > 3 and a% match a4 and a5.
		assertEquals(2, dao.findByHql("from Parent where num > ? and name like ?", 3, "a%").size());
		// A collection binds to the in list; zz matches nothing.
		assertEquals(2, dao.findByHql("from Parent where name in (:n)", map("n", Arrays.asList("a1", "a2", "zz"))).size());
		assertEquals(5, dao.findByHql("from Parent", new HashMap<String, Object>()).size());

		Page page = new Page();
		page.setPageNo(2);
		page.setPageSize(2);
		// Page 2 of size 2, ordered by num, holds items 3 and 4. Five rows give ceil(5 / 2) = 3
		// pages.
		dao.findByHql(page, "from Parent where name like :n order by num", map("n", "a%"));
		assertEquals(5, page.getTotalCount());
		assertEquals(3, page.getTotalPages());
		assertEquals(Arrays.asList(3, 4), nums(page.getResult()));

		// 分组查询的总数为分组个数
		Page groups = new Page();
		groups.setPageSize(2);
		dao.findByHql(groups, "select num from Parent where name like :n group by num order by num", map("n", "a%"));
		// Each num is distinct, so there are five groups.
		assertEquals(5, groups.getTotalCount());
	}

	@Test
	public void findByCriteria() {
		fiveParents();
		Parent p = parent("p", 6, "c1");
		Page page = new Page();
		page.setPageSize(2);
		page.setOrderBy("num");
		page.setOrder("desc");
		// Ordered by num descending with size 2, the first page is 5 and 4. The total of 5 leaves
		// out p.
		assertEquals(Arrays.asList(5, 4), nums(dao.findLive(page, "a").getResult()));
		assertEquals(5, page.getTotalCount());

		Page none = dao.findByCriteria(Parent.class, new Page(), Restrictions.eq("name", "zz"));
		// No match gives totalCount -1 and a null result, not 0 and an empty list.
		assertEquals(-1, none.getTotalCount());
		assertNull(none.getResult());

		List<?> slice = dao.findByCriteria(Parent.class, new Criterion[] { Restrictions.like("name", "a%") }, 1, 2, Order.asc("num"));
		// First result 1 and max 2 in ascending num order skip a1 and return a2 and a3.
		assertEquals(Arrays.asList(2, 3), nums(slice));

		// "c:children" joins the children collection as alias c, so c.name can be restricted and
		// finds only p.
		Page alias = dao.findByCriteriaWithAlias(Parent.class, new Page(), new String[] { "c:children" }, Restrictions.eq("c.name", "c1"));
		assertEquals(1, alias.getTotalCount());
		assertEquals(Arrays.asList(p), alias.getResult());

		Parent a1 = dao.findUnique("from Parent where name = 'a1'");
		dao.delete(a1);
		// a1 was logically deleted, so only p comes back for the two ids.
		assertEquals(Arrays.asList(p), dao.findEntitysByIds(Parent.class, new HashSet<String>(Arrays.asList(a1.getResourceid(), p.getResourceid()))));
	}

	private List<Integer> nums(List<?> parents) {
		List<Integer> nums = new ArrayList<Integer>();
		for (Object o : parents) {
			nums.add(((Parent) o).getNum());
		}
		return nums;
	}
}
