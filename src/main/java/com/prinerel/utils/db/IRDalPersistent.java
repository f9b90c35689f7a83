package com.prinerel.utils.db;

/**
 * Data Access Layer Wrapper for performing Write/Read on Persistent connection.<br>
 * This allows IRDal class to be closed using try(){} block when connection needs to be persistent<br>
 * e.g. try(IRDalPersistent dal = new IRDalPersistent()){ // dal.write(..), dal.operations(...) }
 */
public class IRDalPersistent extends IRDal implements AutoCloseable {
  /**
   * Keeps the connection open across calls until the inherited close is called, for example at the
   * end of a try-with-resources block.
   */
  public IRDalPersistent() {
    persistent = true;
  }
}
