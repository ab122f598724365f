/*
 * Loads a text resource once, splits it into its nonblank lines and hands those lines out by index
 * as templates. getInstance calls load on first use. load reads the resource at resourcePath, or a
 * fixed default when that is null, decoding with encoding; readResource and readStream do the
 * reading and splitLines builds the array recursively. getString then fills each template on every
 * call, replacing backslash escapes and %N placeholders from an argument array.
 */
package com.ixrilia.resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * One string per nonblank line of a text resource, loaded on first use.
 */
public final class Locale {
   /**
    * splitLines fills this with exactly one interned string per nonblank line, in file order, so
    * no slot is left null.
    */
   private String[] strings;
   private static Locale instance = null;
   private static String resourcePath = null;
   private static String encoding = null;

   private Locale(String[] strings) {
      this.strings = strings;
   }

   /**
    * If loading throws, instance stays null and the next call tries again.
    */
   public static Locale getInstance() {
      if(instance == null) {
         instance = load();
      }

      return instance;
   }

   private static String readStream(InputStream stream, String charsetName) throws IOException {
      // Starts at 1 KB; the loop below grows it 512 bytes at a time.
      byte[] buffer = new byte[1024];

      int length;
      int value;
      // Stops at end of stream or at the first zero byte. The buffer grows by 512 bytes just
      // before a byte would overflow it.
      for(length = 0; (value = stream.read()) > 0; buffer[length++] = (byte)value) {
         // Example: after 1024 bytes are stored, the next byte read grows the buffer to 1536
         // before that byte is written at index 1024.
         if(length >= buffer.length) {
            byte[] grown = new byte[buffer.length + 512];
            System.arraycopy(buffer, 0, grown, 0, buffer.length);
            buffer = grown;
         }
      }

      // The stream is closed here once fully read; readResource closes it again and ignores any
      // error from that second close.
      stream.close();
      // A null charset decodes with the platform default.
      return charsetName == null?new String(buffer, 0, length):new String(buffer, 0, length, charsetName);
   }

   private static String readResource(String path, String charsetName) throws IOException {
      InputStream stream;
      // A missing resource is reported as IOException.
      if((stream = Locale.class.getResourceAsStream(path)) != null) {
         String text = readStream(stream, charsetName);

         try {
            stream.close();
         } catch (IOException e) {
         }

         return text;
      } else {
         throw new IOException();
      }
   }

   /**
    * Returns the nonblank lines from start to the end of text. count is how many nonblank lines
    * were found before start, and it sizes the array once the end is reached.
    */
   private static final String[] splitLines(String text, int start, int count) {
      if(start < text.length()) {
         int pos = start;
         char last = 0;

         int scanned;
         char ch;
         // Scans to the next line feed or the end of the text.
         for(scanned = 0; pos < text.length() && (ch = text.charAt(pos)) != '\n'; ++scanned) {
            ++pos;
            last = ch;
         }

         // a trailing carriage return is not part of the line
         int lineLength = scanned;
         if(last == '\r') {
            --lineLength;
         }

         // Empty lines, including a lone carriage return, get no slot, so indices count nonblank
         // lines only. Example: "a\n\nb" gives {"a", "b"}.
         if(lineLength > 0) {
            ++count;
         }

         // Recursion depth equals the number of lines; the array is sized once the end is reached
         // and filled as the calls return.
         String[] lines = splitLines(text, start + scanned + 1, count);
         if(lineLength > 0) {
            // count is this frame's own 1-based line number, unchanged by deeper calls, so count -
            // 1 is its slot.
            lines[count - 1] = text.substring(start, start + lineLength).intern();
         }

         return lines;
      } else {
         // Text ending in a line feed lands here with start equal to the length, so it adds no
         // blank slot.
         return new String[count];
      }
   }

   private static Locale load() {
      String path = resourcePath;

      try {
         if(path == null) {
            // With no resourcePath set, /zc-en-US.txt is loaded.
            path = ("/zc-" + "en-US" + ".txt").replace('_', '-');
         }

         // An unsupported charset name also ends up as an IOException here, since
         // UnsupportedEncodingException is one.
         return new Locale(splitLines(readResource(path, encoding), 0, 0));
      } catch (IOException e) {
         // The cause is not kept in the thrown exception.
         throw new RuntimeException();
      }
   }

   /**
    * With null args, any %N in the entry throws.
    */
   public final String getString(int index) {
      return this.getString(index, null);
   }

   // A backslash escapes the next character; %N inserts args[N].
   public final String getString(int index, Object[] args) {
      // An index out of range or a null entry returns null instead of throwing.
      if(index >= 0 && index < this.strings.length) {
         String template;
         if((template = this.strings[index]) == null) {
            return null;
         } else {
            // Builds the result one character at a time; only backslash and percent are treated
            // specially.
            StringBuffer result = new StringBuffer();

            for(int pos = 0; pos < template.length(); ++pos) {
               char ch;
               if((ch = template.charAt(pos)) == '\\') {
                  // A trailing backslash makes charAt throw.
                  result.append(template.charAt(++pos));
               } else if(ch == '%') {
                  StringBuffer digits = new StringBuffer();

                  int argIndex;
                  char digit;
                  // pos moves with argIndex, so the outer loop resumes after the digits. Example:
                  // "%1!" with args {"x", "y"} gives "y!".
                  for(argIndex = pos + 1; argIndex < template.length() && Character.isDigit(digit = template.charAt(argIndex)); ++pos) {
                     digits.append(digit);
                     ++argIndex;
                  }

                  // A '%' without digits makes parseInt throw NumberFormatException.
                  argIndex = Integer.parseInt(digits.toString());
                  // Any placeholder needs args; a number past the end of args throws too.
                  if(args == null) {
                     throw new ArrayIndexOutOfBoundsException();
                  }

                  // The digits are read as one decimal number, so %12 reads args[12], not args[1]
                  // followed by '2'. A null element is appended as the text "null".
                  result.append(args[argIndex]);
               } else {
                  result.append(ch);
               }
            }

            return result.toString();
         }
      } else {
         return null;
      }
   }
}
