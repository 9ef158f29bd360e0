// Stand-in for FastBle's com.clj.fastble.scan.BleScanRuleConfig: the scan rule (its timeout only).
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    public static final long DEFAULT_SCAN_TIME = 10000L;
    private long scanTimeOut = DEFAULT_SCAN_TIME;

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private long scanTimeOut = DEFAULT_SCAN_TIME;

        public Builder setScanTimeOut(long timeOut) {
            scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.scanTimeOut = scanTimeOut;
            return config;
        }
    }
}
