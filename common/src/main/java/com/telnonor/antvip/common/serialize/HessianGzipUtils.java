/*
 * Turns objects into bytes by writing Hessian 2 output through a gzip stream into memory, and
 * turns them back by unzipping and then Hessian-decoding. All calls in both directions share one
 * static SerializerFactory.
 */
package com.telnonor.antvip.common.serialize;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.SerializerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HessianGzipUtils {
    
    private static SerializerFactory serializerFactory = new SerializerFactory();
    
    public static byte[] serialize(Object data) throws IOException {
        ByteArrayOutputStream arrayOut = new ByteArrayOutputStream();
        GZIPOutputStream gzout = new GZIPOutputStream(arrayOut);
        Hessian2Output out = new Hessian2Output(gzout);
        out.setSerializerFactory(serializerFactory);
        // Closing the Hessian output then also closes the gzip stream, which writes the gzip
        // trailer; toByteArray is called only after that close so the returned bytes form a
        // complete gzip stream.
        out.setCloseStreamOnClose(true);
        try {
            out.writeObject(data);
        } finally {
            out.close();
        }
        return arrayOut.toByteArray();
    }
    
    public static Object deserialize(byte[] data) throws IOException {
        ByteArrayInputStream arrayInput = new ByteArrayInputStream(data);
        return deserialize(arrayInput);
    }
    
    /**
     * GZIPInputStream reads the gzip header in its constructor, so input that is not gzip fails
     * here with an IOException, before any Hessian decoding starts.
     */
    public static Object deserialize(ByteArrayInputStream arrayInput) throws IOException {
        GZIPInputStream gzin = new GZIPInputStream(arrayInput);
        Hessian2Input in = new Hessian2Input(gzin);
        in.setSerializerFactory(serializerFactory);
        in.setCloseStreamOnClose(true);
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
