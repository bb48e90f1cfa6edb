/*
 * Names four operation kinds: create, delete, update and batch operations.
 */
package com.telnonor.antvip.common.enums;

public enum AntvipOperationType {
    CREATE, DELETE, UPDATE, BATCH_OPS

}
