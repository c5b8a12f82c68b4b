/*
 * Packs folders and files into a zip with ZIPPacker and unpacks them with ZIPUnpacker into a
 * separate documents folder. The round trip checks the entry names, the order of the entries and
 * the backup of a file that is already present. It also checks that one name part is converted
 * through the message bundle. Two further cases cover a missing input file, which fails when the
 * packer is constructed, and an entry whose name climbs out of the target folder, which is refused
 * with no file written.
 */
package com.calbetra.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.iffc.messages.IffcCoreMessages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZIPPackerTest
{
    @Test
    void packedFoldersAndFilesUnpackInPlace(@TempDir Path dir) throws Exception
    {
        Path lSource = Files.createDirectories(dir.resolve("src/faelle/2025"));
        Files.writeString(lSource.resolve("Meier.leon"), "Fall Meier");
        Files.writeString(dir.resolve("src/Doe_Jane_25.leon"), "Musterfall");
        String lZip = dir.resolve("sicherung.zip").toString();
        // The constructor does the packing; the last argument is the base folder, so entry names
        // are relative to src, and folders become entries ending in a slash, as the expected names
        // "faelle/" and "faelle/2025/" show.
        new ZIPPacker(lZip, List.of(dir.resolve("src/faelle").toString(), lSource.toString(),
                lSource.resolve("Meier.leon").toString(), dir.resolve("src/Doe_Jane_25.leon").toString()),
                dir.resolve("src").toString());

        Path lDocs = Files.createDirectories(dir.resolve("docs"));
        Files.createDirectories(lDocs.resolve("faelle/2025"));
        // A file already sits at the target place, so unpacking must move it aside under the
        // suffix "bak" given to the unpacker, giving Meier.leon.bak with "alt".
        Files.writeString(lDocs.resolve("faelle/2025/Meier.leon"), "alt");
        ZIPUnpacker lUnpacker = new ZIPUnpacker(lZip, "bak", lDocs.toString());
        // The entries keep the order of the list handed to the packer, folders included.
        assertEquals(List.of("faelle/", "faelle/2025/", "faelle/2025/Meier.leon", "Doe_Jane_25.leon"),
                lUnpacker.getFileNames());
        List<String> lUnpacked = new ArrayList<>();
        // The list collects only the unpacked file names without folder parts or folder entries,
        // here two names.
        lUnpacker.unpackAllFilesWithConversion(lUnpacked);

        assertEquals("Fall Meier", Files.readString(lDocs.resolve("faelle/2025/Meier.leon")));
        assertEquals("alt", Files.readString(lDocs.resolve("faelle/2025/Meier.leon.bak")));
        // The expected name is built from the bundle text for DOE_JANE, so the check follows
        // whatever the bundle holds instead of a fixed spelling.
        String lConverted = IffcCoreMessages.getString("DOE_JANE") + "_25.leon";
        assertEquals("Musterfall", Files.readString(lDocs.resolve(lConverted)));
        assertEquals(List.of("Meier.leon", lConverted), lUnpacked);
    }

    @Test
    void packingAMissingFileFails(@TempDir Path dir)
    {
        // The packer works inside its constructor, so a missing input surfaces as
        // FileNotFoundException from new.
        assertThrows(FileNotFoundException.class, () -> new ZIPPacker(dir.resolve("a.zip").toString(),
                List.of(dir.resolve("fehlt.leon").toString()), dir.toString()));
    }

    @Test
    void entriesOutsideTheDocumentsFolderAreRefused(@TempDir Path dir) throws Exception
    {
        Path lZip = dir.resolve("boese.zip");
        try (OutputStream lOut = Files.newOutputStream(lZip); ZipOutputStream lZipOut = new ZipOutputStream(lOut))
        {
            // The entry name goes one level above any target folder.
            ZipEntry lEntry = new ZipEntry("../ausserhalb.leon");
            lEntry.setComment("25");
            lZipOut.putNextEntry(lEntry);
            lZipOut.write("x".getBytes());
            lZipOut.closeEntry();
        }
        Path lDocs = Files.createDirectories(dir.resolve("docs"));

        // unpackAllFiles must throw an IOException mentioning "outside", and nothing may be
        // written one level above docs, that is, in dir.
        IOException lError = assertThrows(IOException.class,
                () -> new ZIPUnpacker(lZip.toString(), "bak", lDocs.toString()).unpackAllFiles());
        assertTrue(lError.getMessage().contains("outside"));
        assertTrue(Files.notExists(dir.resolve("ausserhalb.leon")));
    }
}
