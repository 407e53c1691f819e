/*
 * Unpacks gzip-compressed tar archives and zip archives into a target directory, streaming each
 * entry's bytes into a file beneath it. Both extract methods pass every entry name through
 * resolveEntry, which throws before that entry is written when its path would land outside the
 * target directory. Such an entry stops the whole extraction with an IOException, and entries
 * written before it stay on disk. Input and output streams are closed in finally blocks, so they
 * are released on failure too.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public enum ArchiveExtractor {
  INSTANCE;

  public void extractTarGz(File inputFile, File outputDir) throws IOException {
    // Creates only the last level of outputDir; if it already exists the call changes nothing.
    outputDir.mkdir();
    TarArchiveInputStream tarIs = new TarArchiveInputStream(
        new GzipCompressorInputStream(
            new BufferedInputStream(
                new FileInputStream(inputFile))));
    TarArchiveEntry entry;
    File outputFile;
    try {
      while ((entry = tarIs.getNextTarEntry()) != null) {
        outputFile = resolveEntry(outputDir, entry.getName());
        if (!entry.isDirectory()) {
          outputFile.createNewFile();
          byte[] byteBuffer = new byte[8192];
          BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));
          try {
            int count;
            // The tar stream's read returns -1 at the end of the current entry, so this loop
            // copies exactly one entry's bytes.
            while ((count = tarIs.read(byteBuffer)) != -1) {
              out.write(byteBuffer, 0, count);
            }
          } finally {
            out.close();
          }
        } else {
          outputFile.mkdirs();
        }
      }
    } finally {
      tarIs.close();
    }
  }

  public void extractZip(File inputFile, File outputDir) throws IOException {
    ZipEntry entry;
    ZipInputStream is = new ZipInputStream(new BufferedInputStream(new FileInputStream(inputFile)));
    try {
      File outputFile;
      byte[] byteBuffer = new byte[8192];
      while ((entry = is.getNextEntry()) != null) {
        outputFile = resolveEntry(outputDir, entry.getName());
        // For a file entry its parent directory is created, so files extract even when the archive
        // has no separate entry for their directory.
        File dir = entry.isDirectory() ? outputFile : outputFile.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
          throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
        }

        if (entry.isDirectory()) {
          continue;
        }

        FileOutputStream out = new FileOutputStream(outputFile);
        try {
          int count;
          // ZipInputStream.read also stops at the end of the current entry; the buffer is shared
          // by all entries because each write uses only the first count bytes.
          while ((count = is.read(byteBuffer)) != -1) {
            out.write(byteBuffer, 0, count);
          }
        } finally {
          out.close();
        }

      }
    } finally {
      is.close();
    }
  }

  private File resolveEntry(File outputDir, String name) throws IOException {
    File file = new File(outputDir, name);
    String base = outputDir.getCanonicalPath();
    String path = file.getCanonicalPath();
    // The separator is appended so a sibling such as /out2/a does not pass as inside /out;
    // canonical paths resolve .. segments, so an entry named ../a is rejected, while a path equal
    // to the base itself is allowed.
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    if (!path.equals(base) && !path.startsWith(prefix)) {
      throw new IOException("Entry is outside of the target directory: " + name);
    }
    return file;
  }
}
