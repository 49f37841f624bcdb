/*
 * Wraps ORMLite Dao calls for any entity class in one-call methods for insert, lookup, paging,
 * filtered queries, update and delete. Each method opens its own SQLiteHelperOrm, gets the Dao for
 * the entity class, runs its work and closes the helper in finally, so no connection outlives a
 * call and instances hold no state. Failures are logged through FileLogger and turned into fixed
 * results: -1 for writes, and false, 0, null or an empty list for reads. Callers cannot tell these
 * apart from a real empty result. Methods that catch only SQLException let other exceptions
 * propagate, after closing the helper.
 */
package com.norvedor.entity.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.norvedor.log.FileLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbHelper<T> {
    private static final String TAG = DbHelper.class.getName();

    /**
     * The Dao comes from the argument's runtime class. Returns the row count from dao.create, or
     * -1 after a SQLException; a null t throws an uncaught NullPointerException.
     */
    public int create(T t) {
        int num = -1;
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao dao = helper.getDao(t.getClass());
            num = dao.create(t);
        } catch (SQLException e) {
            FileLogger.getInstance().logThrowable(TAG, "insert Exception", e);
        } finally {
            helper.close();
        }
        return num;
    }

    /**
     * Inserts only when no row matches every entry in fieldValues. It returns -1 both when a match
     * exists and on error, so -1 alone does not say which happened. The early return still runs
     * finally and closes the helper.
     */
    public int createIfNotExists(T t, Map<String, Object> fieldValues) {
        int num = -1;
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao dao = helper.getDao(t.getClass());
            List<T> list = dao.queryForFieldValues(fieldValues);
            if (list.size() >= 1) {
                return num;
            }
            num = dao.create(t);
        } catch (SQLException e) {
            FileLogger.getInstance().logThrowable(TAG, "insert Exception", e);
        } finally {
            helper.close();
        }
        return num;
    }

    /**
     * True when at least one row matches all the field values; a query error also yields false.
     */
    public boolean exists(T t, Map<String, Object> fieldValues) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao dao = helper.getDao(t.getClass());
            List<T> list = dao.queryForFieldValues(fieldValues);
            return (list.size() > 0) ? true : false;
        } catch (SQLException e) {
            FileLogger.getInstance().logThrowable(TAG, "query Exception", e);
        } finally {
            helper.close();
        }
        return false;
    }

    /**
     * Returns rows whose columnName lies between start and end, with both bounds included as in
     * SQL BETWEEN.
     */
    public List<T> query(Class<T> clazz, String columnName, String start, String end) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            QueryBuilder<T, ?> _qb = helper.getDao(clazz).queryBuilder();
            Where _where = _qb.where();
            _where.between(columnName, start, end);
            PreparedQuery<T> Query = _qb.prepare();
            return helper.getDao(clazz).query(Query);
        } catch (SQLException e) {
            FileLogger.getInstance().logThrowable(TAG, "query Exception", e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    /**
     * Any exception, not only SQLException, is logged and reported as 0, the same result as an
     * empty table.
     */
    public long queryCount(Class<T> clazz) {
        long nums = 0;
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            nums = helper.getDao(clazz).countOf();
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(TAG, "query all Exception", e);
        } finally {
            helper.close();
        }
        return nums;
    }

    public List<T> queryForAll(Class<T> clazz) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            return helper.getDao(clazz).queryForAll();
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(TAG, "query all Exception", e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the newest rows first by descending _id, at most limitCnt of them: with ids 1 to 10
     * and limitCnt 3 it returns 10, 9, 8. The entity needs a column named _id.
     */
    public List<T> queryForAll(Class<T> clazz, int limitCnt) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            List<T> list = helper.getDao(clazz).queryBuilder().orderBy("_id", false).limit((long) limitCnt).query();
            return list;
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(TAG, "query all Exception", e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    public List<T> queryForEq(Class<T> clazz, String fieldName, Object value) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            return helper.getDao(clazz).queryForEq(fieldName, value);
        } catch (SQLException e) {
            FileLogger.getInstance().logThrowable(TAG, "query Exception", e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    public List<T> queryForLimit(Class<T> clazz, long start) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            helper.getDao(clazz);
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(TAG, "query all Exception", e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    /**
     * Returns one page in descending _id order: the offset skips start rows and up to limitCnt
     * rows follow, so start 20 and limitCnt 10 give the 21st to 30th newest rows.
     */
    public List<T> queryForLimit(Class<T> clazz, long start, long limitCnt) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<T, Integer> dao = helper.getDao(clazz);
            dao.countOf();
            List<T> list = dao.queryBuilder().offset(start).orderBy("_id", false).limit(limitCnt).query();
            return list;
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(TAG, "query all Exception", e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    /**
     * SQL applies the eq filter before sorting and paging, whatever order the builder calls use,
     * so the offset counts only matching rows.
     */
    public List<T> queryForLimit(Class<T> clazz, long start, long limitCnt, String fieldName, Object value) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<T, Integer> dao = helper.getDao(clazz);
            dao.countOf();
            List<T> list = dao.queryBuilder().offset(start).orderBy("_id", false).limit(limitCnt).where()
                    .eq(fieldName, value).query();
            return list;
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(TAG, "query all Exception", e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    /**
     * Returns rows whose fieldName equals value1 or value2, paged in descending _id order.
     */
    public List<T> queryForLimitForResult(Class<T> clazz, long start, long limitCnt, String fieldName, Object value1,
                                          Object value2) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<T, Integer> dao = helper.getDao(clazz);
            List<T> list = dao.queryBuilder().offset(start).orderBy("_id", false).limit(limitCnt).where()
                    .eq(fieldName, value1).or().eq(fieldName, value2).query();
            return list;
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(TAG, "query all Exception", e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    /**
     * Returns up to limitCnt rows, newest by field first, where field1 differs from value1, field2
     * differs from value2, tField equals tvalue, and tatalField lies between start and end
     * inclusive. Each and() joins the condition before it to the one after. In SQL a not-equal
     * test on NULL is not true, so rows with NULL in field1 or field2 are dropped as well.
     */
    public List<T> queryForSeven(Class<T> clazz, String field, String field1, String value1, String field2,
                                 String value2, String tatalField, String start, String end, String tField,
                                 boolean tvalue, long limitCnt) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            QueryBuilder<T, ?> _qb = helper.getDao(clazz).queryBuilder();
            _qb.limit(limitCnt);
            _qb.orderBy(field, false);
            Where _where = _qb.where();
            _where.ne(field1, value1);
            _where.and();
            _where.ne(field2, value2);
            _where.and();
            _where.eq(tField, tvalue);
            _where.and();
            _where.between(tatalField, start, end);
            PreparedQuery<T> Query = _qb.prepare();
            return helper.getDao(clazz).query(Query);
        } catch (SQLException e) {
            FileLogger.getInstance().logThrowable(TAG, "query Exception", e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    /**
     * Applies the two not-equal conditions of the longer overload without the tField and range
     * tests; rows with NULL in field1 or field2 are dropped the same way.
     */
    public List<T> queryForSeven(Class<T> clazz, String field, String field1, String value1, String field2,
                                 String value2, long limitCnt) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            QueryBuilder<T, ?> _qb = helper.getDao(clazz).queryBuilder();
            _qb.limit(limitCnt);
            _qb.orderBy(field, false);
            Where _where = _qb.where();
            _where.ne(field1, value1);
            _where.and();
            _where.ne(field2, value2);

            PreparedQuery<T> Query = _qb.prepare();
            return helper.getDao(clazz).query(Query);
        } catch (SQLException e) {
            FileLogger.getInstance().logThrowable(TAG, "query Exception", e);
        } finally {
            helper.close();
        }
        return new ArrayList<>();
    }

    /**
     * Returns null both when nothing matches and after an error. No ordering is applied, so when
     * several rows match, the database decides which one comes first.
     */
    public T querySingleForEq(Class<T> clazz, String fieldName, Object value) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            List<T> list = helper.getDao(clazz).queryForEq(fieldName, value);
            if (list.isEmpty()) {
                return null;
            }
            T t = null;
            t = list.get(0);
            return t;
        } catch (SQLException e) {
            FileLogger.getInstance().logThrowable(TAG, "query Exception", e);
        } finally {
            helper.close();
        }
        return null;
    }

    /**
     * ORMLite deletes by the object's id field. Returns the deleted row count, or -1 on
     * SQLException.
     */
    public int remove(T t) {
        int num = -1;
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao dao = helper.getDao(t.getClass());
            num = dao.delete(t);
        } catch (SQLException e) {
            FileLogger.getInstance().logThrowable(TAG, "remove Exception", e);
        } finally {
            helper.close();
        }
        return num;
    }

    /**
     * Loads every row into memory, then deletes that list. A failure in either step is only
     * logged, under the same message.
     */
    public void removeAll(Class<T> clazz) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<T, Integer> dao = helper.getDao(clazz);
            List<T> list = dao.queryForAll();
            dao.delete(list);
        } catch (Exception e) {
            FileLogger.getInstance().logThrowable(TAG, "query all Exception", e);
        } finally {
            helper.close();
        }
    }

    /**
     * Writes t's mapped fields to the row with its id. Returns the updated row count, or -1 on
     * SQLException.
     */
    public int update(T t) {
        int num = -1;
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao dao = helper.getDao(t.getClass());
            num = dao.update(t);
        } catch (SQLException e) {
            FileLogger.getInstance().logThrowable(TAG, "update Exception", e);
        } finally {
            helper.close();
        }
        return num;
    }
}
