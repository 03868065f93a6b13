/*
 * Looks up the reliable-messaging JDBC pool under the fixed JNDI name once, in the constructor,
 * and returns that same DataSource from every getDataSource call. Construction fails with a
 * PersistenceException when the name is not bound or is bound to something other than a
 * DataSource; the naming failure is logged as severe before it is thrown.
 */
package com.sun.xml.ws.rx.rm.runtime.sequence.persistent;

import com.sun.istack.logging.Logger;
import com.sun.xml.ws.rx.rm.localization.LocalizationMessages;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DefaultDataSourceProvider implements DataSourceProvider {

    private static final String DEFAULT_JDBC_POOL_NAME = "jdbc/ReliableMessagingPool";
    private static final Logger LOGGER = Logger.getLogger(DefaultDataSourceProvider.class);

    /**
     * Static and synchronized, so lookups from concurrent constructions run one at a time on a
     * fresh InitialContext each.
     */
    private synchronized static DataSource getDataSource(final String jndiName) throws PersistenceException {
        try {
            InitialContext context = new InitialContext();
            Object lookedUp = context.lookup(jndiName);
            if (lookedUp instanceof DataSource) {
                return DataSource.class.cast(lookedUp);
            } else {
                // worked but unexpected class of object
                throw new PersistenceException(
                        LocalizationMessages.WSRM_1154_UNEXPECTED_CLASS_OF_JNDI_BOUND_OBJECT(lookedUp.getClass().getName(), jndiName, DataSource.class.getName()));
            }
        } catch (NamingException ex) {
            throw LOGGER.logSevereException(new PersistenceException(LocalizationMessages.WSRM_1155_RM_JDBC_CONNECTION_POOL_NOT_FOUND(), ex));
        }
    }

    private final DataSource ds;

    public DefaultDataSourceProvider() {
        ds = getDataSource(DEFAULT_JDBC_POOL_NAME);
    }

    @Override
    public DataSource getDataSource() {
        return ds;
    }
}
