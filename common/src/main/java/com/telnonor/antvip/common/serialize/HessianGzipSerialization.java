/*
 * Adapts the Hessian-over-gzip helpers to the CustomSerialization interface. serialize hands the
 * message straight to HessianGzipUtils. deserialize reads the bytes from an offset, with the
 * optional class loader installed as the thread's context loader for the duration of the read; the
 * protocol byte is not used in either direction.
 */
package com.telnonor.antvip.common.serialize;

import com.taobao.remoting.serialize.CustomSerialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class HessianGzipSerialization implements CustomSerialization<Object> {
    
    private ClassLoader      loader;
    
    public HessianGzipSerialization(ClassLoader loader) {
        this.loader = loader;
    }
    
    public HessianGzipSerialization() {
    }
    
    public byte[] serialize(byte protocol, Object msg) throws IOException {
        return HessianGzipUtils.serialize(msg);
    }
    
    public Object deserialize(byte protocol, byte[] bytes, int idx) throws IOException {
        ClassLoader oldContextClassLoader = Thread.currentThread().getContextClassLoader();
        try {
            // With the no-arg constructor the loader is null, so the caller's context loader stays
            // in effect; the finally block restores the old loader even when reading throws.
            if (this.loader != null) {
                Thread.currentThread().setContextClassLoader(loader);
            }
            
            return _doDeserialize(bytes, idx);
        } finally {
            Thread.currentThread().setContextClassLoader(oldContextClassLoader);
        }
    }
    
    private Object _doDeserialize(byte[] bytes, int idx) throws IOException {
        // Reads from idx to the end, e.g. a 10-byte array with idx 4 gives a 6-byte stream.
        ByteArrayInputStream input = new ByteArrayInputStream(bytes, idx, bytes.length - idx);
        return HessianGzipUtils.deserialize(input);
    }
}
