/*
 * Exercises the record model against the database named in conf/database.xml: one connection is
 * registered before all tests, and the shared Book model then saves rows, reads them back by key,
 * by example or by raw SQL, and deletes them. All tests write to the same table, so each uses its
 * own ISBN prefix, and findAll is checked with containsAll rather than equality. Further tests
 * cover failed validation, manual commit and rollback, and that every statement the model opens
 * gets closed.
 */
package solrirel.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import solrirel.Book;

class CommonModelTest {
	static Book book;

	@BeforeAll
	static void connect() throws Exception{
		DatabaseLoader dl = DatabaseLoader.getInstance();
		dl.load("conf/database.xml");
		// Connects with the first driver, URL and name the loader read from the configuration.
		Connector.getInstance().addConnection("demo", "PASSWORD", dl.getDrivers()[0], dl.getUrls()[0], dl.getNames()[0]);
		book = Book.getInstance();
	}

	/**
	 * Creates a record through the model, fills key and title, and fails the test unless save
	 * reports success.
	 */
	private static Record saved(String isbn, String title) throws Exception{
		Record r = book.create();
		r.put("isbn", isbn);
		r.put("title", title);
		assertTrue(r.save());
		return r;
	}

	@Test
	void saveInsertsAndFindReturnsTheRowByKey() throws Exception{
		assertFalse(saved("s-1", "Saved").isNew());
		Record found = book.find("s-1");
		// Saved as "title" but read as "Title" (and "ISBN" below), so the record is expected to
		// match column names regardless of case.
		assertEquals("Saved", found.get("Title"));
		assertFalse(found.isNew());
		assertSame(book, found.getModel());
		assertEquals("s-1", book.find(new String[]{"s-1"}).get("ISBN"));
		assertNull(book.find("s-none"));
		// A null key value must produce an "is null" condition rather than "= null", as the
		// expected SQL text shows.
		assertEquals("select * from tbbook where isbn is null", book.createFind(new String[]{null}));
		// The cast picks the single-key overload; a null key is expected to find nothing.
		assertNull(book.find((String)null));
	}

	@Test
	void saveOfAFoundRecordUpdatesIt() throws Exception{
		saved("u-1", "Old");
		Record found = book.find("u-1");
		found.put("title", "New");
		assertTrue(found.save());
		assertEquals("New", book.find("u-1").get("title"));
	}

	@Test
	void findAllByWhereAndBySQL() throws Exception{
		saved("q-1", "Query");
		saved("q-2", "Query");
		saved("q-3", "Other");
		List<String> all = Arrays.stream(book.findAll()).map(r -> r.get("isbn")).toList();
		assertTrue(all.containsAll(List.of("q-1", "q-2", "q-3")), all.toString());

		// A free-standing record used as an example: each filled column becomes a condition, so
		// title plus isbn narrows the two "Query" rows to one.
		Record example = new Record();
		example.put("title", "Query");
		example.put("isbn", "q-2");
		Record[] where = book.findByWhere(example);
		assertEquals(1, where.length);
		assertEquals("Query", where[0].get("title"));
		assertSame(book, where[0].getModel());

		// Rows from findBySQL carry the model and are not new, while CommonModel.findSQL below
		// returns records with no model.
		Record[] bySQL = book.findBySQL("select isbn from tbbook where title = 'Other'");
		assertEquals(1, bySQL.length);
		assertEquals("q-3", bySQL[0].get("isbn"));
		assertSame(book, bySQL[0].getModel());
		assertFalse(bySQL[0].isNew());

		Record[] plain = CommonModel.findSQL("select title from tbbook where isbn = 'q-1'");
		assertEquals("Query", plain[0].get("title"));
		assertNull(plain[0].getModel());
		assertFalse(plain[0].isNew());
	}

	@Test
	void deleteRemovesTheRow() throws Exception{
		saved("d-1", "Gone");
		assertTrue(book.delete(book.find("d-1")));
		assertNull(book.find("d-1"));
		saved("d-2", "Gone").delete();
		assertNull(book.find("d-2"));
	}

	@Test
	void failedValidationWritesNothing() throws Exception{
		// Anonymous model over the same table whose validate always fails after recording two
		// errors; save must then report false and write nothing.
		CommonModel checked = new CommonModel(){
			{
				setTableName("tbbook");
				setPrimaryKeys(new String[]{"isbn"});
			}
			protected boolean validate(Record data){
				errors.put("ISBN", "isbn is taken");
				errors.put("TITLE", "title is empty");
				return false;
			}
		};
		Record r = checked.create();
		r.put("isbn", "v-1");
		assertFalse(r.save());
		assertNull(book.find("v-1"));
		String msg = r.getFormattedErrors();
		// Either order of the two messages is accepted; each message is expected to end with a
		// newline.
		assertTrue(msg.equals("isbn is taken\ntitle is empty\n") || msg.equals("title is empty\nisbn is taken\n"), msg);
	}

	@Test
	void rollbackUndoesASaveAndCommitKeepsOne() throws Exception{
		// Auto-commit is off so rollback can undo the save; finally turns it back on for the other
		// tests sharing the connection.
		book.setAutoCommit(false);
		try{
			saved("t-1", "Undone");
			book.rollback();
			assertNull(book.find("t-1"));
			saved("t-2", "Kept");
			book.commit();
			// A rollback right after commit must not remove the committed row.
			book.rollback();
			assertNotNull(book.find("t-2"));
		}finally{
			book.setAutoCommit(true);
		}
	}

	@Test
	void findSaveAndDeleteCloseTheirStatements() throws Exception{
		ConnectionBean bean = Connector.getInstance().getActiveConnectionBean();
		Connection real = bean.getConnection();
		List<Statement> opened = new ArrayList<Statement>();
		// Wraps the active connection in a dynamic proxy that forwards every call and records each
		// Statement returned, so the test can check afterwards that each was closed.
		bean.setConnection((Connection)Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[]{Connection.class}, (proxy, m, args) -> {
			Object o = m.invoke(real, args);
			if(o instanceof Statement)
				opened.add((Statement)o);
			return o;
		}));
		try{
			Record r = saved("c-1", "Closed");
			book.find("c-1");
			book.findByWhere(r);
			book.findAll();
			book.delete(r);
		}finally{
			// Restored in finally so later tests use the real connection even if an operation
			// throws.
			bean.setConnection(real);
		}
		// Five statements are expected, one each for the save, find, findByWhere, findAll and
		// delete calls.
		assertEquals(5, opened.size());
		for(Statement st : opened){
			assertTrue(st.isClosed());
		}
	}
}
